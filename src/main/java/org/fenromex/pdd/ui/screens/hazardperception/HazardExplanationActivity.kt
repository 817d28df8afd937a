/*
 * Shows an explanation screen before hazard clip tests, then hands the chosen clip ids to the test
 * launcher. The companion's start reads a stored flag once. When the flag is true, the ids go
 * straight to dispatchTests. Otherwise the ids and origin travel as intent extras into this
 * activity. Here onCreate sets that flag and watches the view model's state. On Requested,
 * startTest reads the extras back and calls the same dispatchTests, so both paths share one rule:
 * one id selects the single-clip test, and more select the multi-clip test.
 */
package org.fenromex.pdd.ui.screens.hazardperception

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.core.ExamTheme
import app.core.ClipsListStorage
import app.core.DataStorage
import app.core.HazardSettings
import app.core.ExplanationDialogSection
import app.core.ResultRepository
import app.core.StartScreenViewModel
import app.core.TestLauncher
import app.core.UiStateValues
import app.core.setContentWithCompatibleInsets
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HazardExplanationActivity : Hilt_HazardExplanationActivity() {

    companion object Launcher {

        // Starts the tests directly when the stored flag is set, otherwise opens this explanation screen first
        fun start(
            act: AppCompatActivity,
            from: String,
            idNumbers: List<Int>,
            hazardTestDataStorage: HazardSettings,
            fileDownloadRepository: ResultRepository,
            clipsListStorage: ClipsListStorage,
            testStarter: TestLauncher,
            mainDataStorage: DataStorage
        ) {
            // The flag is read with first() inside a coroutine on the caller's lifecycle scope, so
            // the choice is made asynchronously; if that scope is cancelled before the read
            // completes, neither branch runs.
            act.lifecycleScope.launch {
                val isDownloaded = mainDataStorage.observeExplanationShown().first()
                // Comparing with == true treats both false and null as not shown, so a missing
                // value opens the explanation screen.
                if (isDownloaded == true) {
                    dispatchTests(
                        act,
                        from,
                        idNumbers.toIntArray(),
                        hazardTestDataStorage,
                        fileDownloadRepository,
                        clipsListStorage,
                        testStarter
                    )
                } else {
                    startActivityWithIds(act, from, idNumbers)
                }
            }
        }

        private fun startActivityWithIds(
            activity: Activity,
            from: String,
            idNumbers: List<Int>
        ) {
            val intent = Intent(activity, HazardExplanationActivity::class.java)
            // These extra keys must match the ones startTest reads back, or the ids arrive as null
            // and dispatchTests throws.
            intent.putExtra("from", from)
            intent.putExtra("id_list", idNumbers.toIntArray())
            activity.startActivity(intent)
        }

        private fun dispatchTests(
            activity: AppCompatActivity,
            from: String,
            ids: IntArray?,
            hazardTestDataStorage: HazardSettings,
            fileDownloadRepository: ResultRepository,
            clipsListStorage: ClipsListStorage,
            testStarter: TestLauncher
        ) {

            // Precondition: at least one id. An empty list from start, or a missing "id_list"
            // extra, throws here instead of starting a test with nothing.
            if (ids == null || ids.isEmpty()) {
                throw IllegalStateException("Empty array with hazard id")
            }

            // Example: ids [7] runs the single-clip test with 7, while ids [3, 5] passes the list
            // [3, 5] to the multi-clip test.
            if (ids.size == 1) {
                testStarter.startHazardClipTest(
                    activity,
                    from,
                    ids[0],
                    hazardTestDataStorage,
                    fileDownloadRepository,
                    clipsListStorage
                )
            } else {
                testStarter.startHazardClipsTest(
                    activity,
                    from,
                    ids.toList(),
                    hazardTestDataStorage,
                    fileDownloadRepository,
                    clipsListStorage
                )
            }
        }
    }


    override val screenName: String = "hazard_explanation"

    @Inject
    lateinit var fileDownloadRepository: ResultRepository

    @Inject
    lateinit var hazardTestDataStorage: HazardSettings

    @Inject
    lateinit var clipsListStorage: ClipsListStorage

    @Inject
    lateinit var testStarter: TestLauncher

    @Inject
    lateinit var mainDataStorage: DataStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // The flag is set as soon as this screen is created, before the user asks to start.
            // The next start call therefore skips this screen even if the user leaves without
            // starting.
            mainDataStorage.setExplanationShown()
        }

        val vm by viewModels<StartScreenViewModel>()
        // filterNotNull drops null states, and only Requested acts; any other value falls through
        // the when without effect.
        vm.state.filterNotNull().onEach {
            when (it) {
                UiStateValues.Requested -> {
                    startTest()
                    // The test is launched before this screen finishes, so the explanation does
                    // not stay on the back stack under the test.
                    finish()
                    vm.clearState()
                }
            }
        }.launchIn(lifecycleScope)

        setContentWithCompatibleInsets {
            ExamTheme {
                // The section is given the view model's uiEvents; the Requested state observed
                // above is what leads on to the test.
                ExplanationDialogSection(vm.uiEvents)
            }
        }

    }

    private fun startTest() {
        val idArray = intent.getIntArrayExtra("id_list")
        // A missing origin becomes "unknown". The id array stays nullable and is checked in
        // dispatchTests.
        val fromString = intent.getStringExtra("from") ?: "unknown"
        dispatchTests(
            this,
            fromString,
            idArray,
            hazardTestDataStorage,
            fileDownloadRepository,
            clipsListStorage,
            testStarter
        )
    }
}
