/*
 * Shows the patrol test score in a popup dialog. The score arrives as two Int intent extras
 * written by Launcher.start. The view model is built through a Hilt creation callback that reads
 * those same extras, so the screen should be opened through start. onCreate collects resultFlow,
 * which opens another app through AppIntents.openFenroMexApp on TryAgain, and then renders
 * resultsModel.
 */
package org.fenromex.pdd.ui.screens.patroltest

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.core.AppIntents
import app.core.PatrolTestResultScreen
import app.core.PopupDialog
import app.core.QuizResultViewModel
import app.core.ResultStateValue
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.filterNotNull

/**
 * Patrol test result.
 */
@AndroidEntryPoint
class PatrolTestResultActivity : BasePopupNoToolbarActivityHilt() {
    override val screenName: String
        get() = "patrol_test_result"

    /**
     * The extras are read when the view model is first created. Missing extras default to 0, so a
     * launch without them produces 0 correct answers out of 0 questions rather than failing.
     */
    private val vm by viewModels<QuizResultViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<QuizResultViewModel.Factory> { factory ->
                factory.create(
                    correctAnswers = intent.getIntExtra(CORRECT_ANSWERS_EXTRA_NAME, 0),
                    totalQuestions = intent.getIntExtra(TOTAL_QUESTIONS_EXTRA_NAME, 0),
                )
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null values are skipped. Collection is bound to lifecycleScope and stops with the
        // activity.
        vm.resultFlow.filterNotNull().onEach {
            when(it) {
                ResultStateValue.TryAgain -> {
                    AppIntents.openFenroMexApp(
                        this,
                        koapItem = "https://play.google.com/store/apps/details?id=YOUR_APP_ID&referrer=utm_source%3Dexam_pdd%26utm_term%3Ddps_link%26utm_content%3Ddps_test%26utm_campaign%3Dcross_app_promotion_dps",
                        offerInstall = false,
                    )
                }
            }
        }.launchIn(lifecycleScope)

        setContent {
            PopupDialog(itemsLeftOb = true) {
                val model = vm.resultsModel

                PatrolTestResultScreen(
                    info = model,
                    onBackClick = { finish() }
                )
            }
        }
    }

    /**
     * The extra keys are private to this class, so start writes them and the view model factory
     * callback reads them under the same names.
     */
    companion object Launcher {
        private const val CORRECT_ANSWERS_EXTRA_NAME = "correct_answers"
        private const val TOTAL_QUESTIONS_EXTRA_NAME = "total_questions"

        /**
         * This is called by PatrolTestActivity when a test finishes. The caller decides whether to
         * finish itself after starting this screen.
         */
        fun start(act: Activity, correctAnswers: Int, totalQuestions: Int) {
            val intent = Intent(act, PatrolTestResultActivity::class.java)
            intent.putExtra(CORRECT_ANSWERS_EXTRA_NAME, correctAnswers)
            intent.putExtra(TOTAL_QUESTIONS_EXTRA_NAME, totalQuestions)

            act.startActivity(intent)
        }
    }
}
