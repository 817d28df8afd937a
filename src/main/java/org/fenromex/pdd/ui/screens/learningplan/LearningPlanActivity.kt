/*
 * Hosts the learning plan screen in Compose and handles plan generation and navigation. On
 * creation, if the view model reports no generated plan, it launches a generation result contract
 * built around planKeyState. If that contract returns false and there is still no plan, the
 * activity opens the main menu and finishes. Each content callback that opens another screen
 * finishes this activity, except the premium button. Every resume reloads the view model and then
 * logs plan analytics.
 */
package org.fenromex.pdd.ui.screens.learningplan

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.joda.time.Days
import org.joda.time.LocalDate
import org.fenromex.pdd.ui.screens.buyexam.BuyExamActivity
import org.fenromex.pdd.ui.screens.leaderboards.screens.leaderboard.LeaderboardActivity
import org.fenromex.pdd.ui.screens.mainmenu.MainMenuActivity
import org.fenromex.pdd.ui.screens.profile.screens.currentuser.ProfileActivity
import app.core.AbTestManager
import app.core.ActivityLauncher
import app.core.ExamTheme as AppTheme
import app.core.FeedbackLevel
import app.core.LearningPlanContent
import app.core.PlanAnalytics
import app.core.PlanData
import app.core.PlanKeyResultContract
import app.core.PlanKind
import app.core.LearningPlanState as PlanState
import app.core.QuestionsProvider
import app.core.StatisticsRepository as StatisticsStorage

@AndroidEntryPoint
class LearningPlanActivity : Hilt_LearningPlanActivity() {
    override val screenName: String = "learning_plan"

    override fun getShouldShowNavigation() = true

    /**
     * PlanKeyResultContract is constructed with this LiveData. The generate callback writes the
     * requested key into it before each launch, so the value current at launch is the one the
     * contract holds.
     */
    private val planKeyState = MutableLiveData("learning_plan")

    @Inject lateinit var questionsProvider: QuestionsProvider

    @Inject lateinit var statistics: StatisticsStorage

    @Inject lateinit var abTestManager: AbTestManager

    private val viewModel: LearningPlanScreenViewModel by viewModels()

    /**
     * The user leaves to the main menu only when both generation failed and the view model still
     * has no plan. An existing plan keeps the screen open even if a later regeneration returns
     * false.
     */
    private val resultLauncher = registerForActivityResult(
        PlanKeyResultContract(planKeyState)
    ) { generated ->
        if (!generated && !viewModel.planState.generatedState().value) {
            ActivityLauncher.startThen(
                this@LearningPlanActivity,
                MainMenuActivity::class.java
            ) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call only triggers generation. Content is still set below, whether or not a plan
        // exists yet.
        if (!viewModel.planState.generatedState().value) {
            resultLauncher.launch(Unit)
        }
        // The logged day is the negated count of days from today to the exam date, and a missing
        // exam date counts as today. Example: an exam in 10 days gives daysBetween 10 and a logged
        // day of -10. An exam 3 days ago gives 3.
        viewModel.showDialogLive.observe(this) { show ->
            PlanAnalytics.logDialogShown(
                name = "learning_plan",
                day = -Days.daysBetween(
                    LocalDate.now().toDateTimeAtStartOfDay(),
                    (viewModel.data.examDate().value ?: LocalDate.now()).toDateTimeAtStartOfDay()
                ).days,
                isOpen = show
            )
        }

        // Marks everything as answered once the answered count reaches the total question count.
        // For example, 800 answered out of 800 gives true.
        viewModel.planState.progress()
            .setAllAnswered(statistics.getAnsweredCount() >= questionsProvider.getAllQuestions().size)
        setContent {
            AppTheme {
                // Disable surface shading
                CompositionLocalProvider(LocalElevationOverlay provides null) {
                    // Exam, rating and profile callbacks start the target activity and finish this
                    // one afterwards. Because of that, returning to the plan creates a fresh
                    // instance.
                    LearningPlanContent(
                        imagesDayBias = .95f,
                        isPremium = viewModel.isPremium(),
                        planState = viewModel.planState,
                        cartButtonText = abTestManager.cartButtonText(),
                        generate = { key ->
                            planKeyState.value = key
                            resultLauncher.launch(Unit)
                        },
                        onProgressStateClick = viewModel::onProgressStateClick,
                        onClosePopupClick = viewModel::onClosePopupClick,
                        onExamClick = {
                            ActivityLauncher.startThen(
                                this@LearningPlanActivity,
                                MainMenuActivity::class.java
                            ) {
                                finish()
                            }
                        },
                        onStatisticsClick = {
                        },
                        onRatingClick = {
                            ActivityLauncher.startThen(
                                this@LearningPlanActivity,
                                LeaderboardActivity::class.java
                            ) {
                                finish()
                            }
                        },
                        onProfileClick = {
                            ActivityLauncher.startThen(
                                this@LearningPlanActivity,
                                ProfileActivity::class.java
                            ) {
                                finish()
                            }
                        },
                        onPremiumButtonClick = {
                            BuyExamActivity.open(this@LearningPlanActivity, "learning_plan")
                        }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The reload runs before tracking, so the analytics read data refreshed after any return
        // from another screen.
        viewModel.reload()
        trackPlanProgress(viewModel.data, viewModel.planState)
    }

    /**
     * isScheduled is true for every plan kind except Default. The when over feedback levels has no
     * else branch, so any new FeedbackLevel needs a colour added here. Unlike the other day
     * values, this day is not negated: an exam in 10 days logs 10.
     */
    fun trackPlanProgress(planData: PlanData, planState: PlanState) {
        PlanAnalytics.logPlanState(
            isScheduled = planData.planKind() != PlanKind.Default,
            type = planData.planKind().typeName(),
            status = when (planState.feedback().level()) {
                FeedbackLevel.Ok -> "green"
                FeedbackLevel.Warning -> "yellow"
                FeedbackLevel.Alert -> "red"
            },
            percent = planState.progress().percent(),
            day = Days.daysBetween(
                LocalDate.now().toDateTimeAtStartOfDay(),
                (planData.examDate().value ?: LocalDate.now()).toDateTimeAtStartOfDay()
            ).days
        )
        // The completion event is logged on every call while the plan is completed. That means it
        // repeats on each resume.
        if (planState.isCompleted()) {
            PlanAnalytics.logPlanCompleted(
                name = "learning_plan", day = -Days.daysBetween(
                    LocalDate.now().toDateTimeAtStartOfDay(),
                    (planData.examDate().value ?: LocalDate.now()).toDateTimeAtStartOfDay()
                ).days
            )
        }
    }


}
