/*
 * Merges the taps flows of all test clips into one stream and, for each emitted list, decides
 * whether the loop dialog is visible, pausing the player when it opens. dismissedState drives the
 * dialog's visibility, and every dismiss path hides the dialog and then calls onDismiss.
 */
package app.core

import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge

class TestClipPreviewController(
    testClips: List<TestClipInfo>,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
    player: Player,
    allowAutoplay: Boolean
) {
    private val dismissedState = MutableStateFlow(false)
    private fun dismiss(onDismiss: () -> Unit) {
        dismissedState.value = false
        onDismiss()
    }

    val dialogState: DialogState = DialogState(
        isVisible = dismissedState,
        onDismissRequest = { dismiss(onDismiss) },
        onCloseClick = { dismiss(onDismiss) },
        onCancelClick = { dismiss(onDismiss) }
    )

    init {
        testClips
            .map(TestClipInfo::taps)
            .merge()
            .mapLatest { tpln ->
                val shouldOpenTestClipLoopDialog = tpln.size >= 10 && !allowAutoplay
                dismissedState.value = shouldOpenTestClipLoopDialog

                if (shouldOpenTestClipLoopDialog) player.pause()
            }
            .launchIn(scope)
    }
}
