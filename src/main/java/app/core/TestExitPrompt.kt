/*
 * Asks whether to stop the running test through a three-button dialog and logs each choice with
 * the test mode's analytics name. Stopping finishes the activity after a short delay, and the
 * neutral choice also turns off exit confirmation.
 */
package app.core

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.test.TestActivity

internal class TestExitPrompt(
    private val act: TestActivity,
    private val settings: SettingsStore,
    private val testMode: TestMode
) {
    fun show() {
        // A single listener serves all three buttons and branches on the button constant it
        // receives.
        val buttonListener = onButtonClicked()
        AlertDialog.Builder(act).apply {
            setTitle(R.string.stop_training_q)
            setMessage(R.string.test_not_counted)
            setPositiveButton(R.string.mark_and_stop, buttonListener)
            setNegativeButton(R.string.cancel, buttonListener)
            setNeutralButton(R.string.answers_will_be_cached, buttonListener)
            create()
            show()
        }
    }

    private fun onButtonClicked(): DialogInterface.OnClickListener = DialogInterface.OnClickListener { _, result ->
        when (result) {
            DialogInterface.BUTTON_POSITIVE -> {
                Analytics.logStopTrainingOpened("yes", testMode.analyticsName)
                act.lifecycleScope.launch {
                    // The 200 ms wait runs in the activity's lifecycle scope, so it is cancelled
                    // if the activity is destroyed first.
                    delay(200)
                    act.finish()
                }
            }
            // Cancel only logs the choice; the dialog closes and the test goes on.
            DialogInterface.BUTTON_NEGATIVE -> {
                Analytics.logStopTrainingOpened("no", testMode.analyticsName)
            }
            DialogInterface.BUTTON_NEUTRAL -> {
                Analytics.logStopTrainingOpened("don't ask again", testMode.analyticsName)
                // The setting is written on its own scope rather than the activity's, so finishing
                // the activity does not cancel the write.
                CoroutineScope(Dispatchers2.io()).launch { settings.setConfirmTicketExit(false) }
                act.lifecycleScope.launch {
                    delay(200)
                    act.finish()
                }
            }
        }
    }
}
