/*
 * Shows the last hazard exam result and starts the next exam from it. Most injected objects are
 * held only to be handed to HazardExplanationActivity.start. This activity itself reads
 * clipsListStorage for the clip ids and mainDataStorage for the last result, which the screen
 * observes.
 */
package org.fenromex.pdd.ui.screens.hazardperception

import android.app.Activity
import android.os.Bundle
import app.core.ClipsListStorage
import app.core.DataStorage
import app.core.ExamTheme
import app.core.HazardResultProblemInfo
import app.core.HazardResultScreen
import app.core.HazardSettings
import app.core.ResultRepository
import app.core.TestLauncher
import app.core.setContentWithCompatibleInsets
import app.core.startActivityWithExtras
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The hazard exam page for a user who has every clip: shows the last exam result and starts a new
 * exam of the first 14 clips.
 */
@AndroidEntryPoint
class HazardResultActivity : Hilt_HazardResultActivity() {

    @Inject
    lateinit var testStarter: TestLauncher

    @Inject
    lateinit var hazardTestDataStorage: HazardSettings

    @Inject
    lateinit var fileDownloadRepository: ResultRepository

    @Inject
    lateinit var clipsListStorage: ClipsListStorage

    @Inject
    lateinit var mainDataStorage: DataStorage

    override val screenName: String = "hazard_result"

    companion object {
        fun start(act: Activity, from: String) {
            act.startActivityWithExtras(HazardResultActivity::class.java) {
                putString("from", from)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the source passed on is "unknown".
        val from = intent.getStringExtra("from") ?: "unknown"
        setContentWithCompatibleInsets {
            ExamTheme {
                // The screen's onCloseClick is what starts the next exam, and the activity
                // finishes right after, so back from the explanation screen does not land here.
                // take(14) keeps the first 14 ids in getAllClips order and never pads: 20 stored
                // clips give 14 ids, 9 give all 9, and none gives an empty list.
                HazardResultScreen(
                    HazardResultProblemInfo(
                        problem = mainDataStorage.observeLastHazardResult(),
                        onCloseClick = {
                            // An exam is the first 14 clips; the explanation screen decides
                            // whether its popup comes before the test.
                            HazardExplanationActivity.start(
                                this,
                                from,
                                clipsListStorage.getAllClips().take(14).map { it.id },
                                hazardTestDataStorage,
                                fileDownloadRepository,
                                clipsListStorage,
                                testStarter,
                                mainDataStorage
                            )
                            finish()
                        }
                    )
                )
            }
        }
    }
}
