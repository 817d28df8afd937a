/*
 * Shows the outcome of a finished test. The activity reads a ResultData parcel from its launching
 * intent and hands it to ResultViewModel. It then fills the header, score texts, action buttons,
 * ads, rating block and streak badge from the view model's result data and strategy outcome.
 * onCreate fixes the order: the binding is inflated before anything touches it, and readResultData
 * runs before every step that reads requireResultData or requireResultStrategy. A one-shot
 * pre-draw listener captures the drawn content as an image, reports the shown result and submits
 * the streak score. The companion starts the screen with the same extra key and holds the share
 * and back handlers.
 */
package org.fenromex.pdd.ui.screens.result.screens.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import app.core.AbTestManager
import app.core.AdBannerController
import app.core.AppIntents
import app.core.ColorRes
import app.core.DayPassedTracker as DailyStreakRepository
import app.core.FavoriteQuestionsManager
import app.core.FeatureFlags
import app.core.LeaderboardTypes
import app.core.LeaderboardRepository as LeaderboardsRepository
import app.core.LicenseManager
import app.core.PluralRes
import app.core.QuestionsProvider as QuestionsRepository
import app.core.ResultBinding
import app.core.ResultButtonsController
import app.core.ResultQuestionsAdapter
import app.core.ResultRatingController
import app.core.StringRes
import app.core.TestMode
import app.core.captureBitmap
import app.core.getExamApp
import app.core.resolveColor
import app.core.saveToUri
import app.core.setVisible
import app.core.startActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.fenromex.pdd.ui.screens.result.ResultViewModel
import org.fenromex.pdd.ui.screens.result.model.ResultData
import app.core.TestLauncher as TestStarter

/**
 * Hilt sets the injected fields while the activity is created, so none of them may be read before
 * super.onCreate runs in onCreate.
 */
@AndroidEntryPoint
class BaseResultActivity : Hilt_BaseResultActivity() {

    @Inject
    lateinit var testStarter: TestStarter

    @Inject
    lateinit var questionsProvider: QuestionsRepository

    @Inject
    lateinit var licenseManager: LicenseManager

    @Inject
    lateinit var dailyStreakRepo: DailyStreakRepository

    @Inject
    lateinit var leaderboardsRepo: LeaderboardsRepository

    @Inject
    lateinit var abTestManager: AbTestManager

    @Inject
    lateinit var favoriteQuestionsManager: FavoriteQuestionsManager

    override val screenName: String = "results"

    /**
     * Assigned in onCreate, so the companion's click handlers, which reach into it, only work once
     * onCreate has run.
     */
    private lateinit var binding: ResultBinding
    private val resultViewModel: ResultViewModel by viewModels()

    private fun setupViews() {
        // The ticket title appears only when the flag is on and the mode is Common; a missing
        // ticket falls back to number 1, so a Common test without ticket data is titled as ticket
        // 1.
        binding.header.title.text = if (FeatureFlags.showsTicketNumber() &&
            resultViewModel.requireResultData.testMode == TestMode.Common
        ) {
            getString(
                StringRes.ticketTitle,
                resultViewModel.requireResultData.testMode.data?.ticket?.number ?: 1,
            )
        } else {
            getString(StringRes.resultScreenTitle)
        }
        // Every result question is shown in one horizontal strip, in the order the result data
        // holds them.
        binding.header.questionsList.adapter = ResultQuestionsAdapter(this, resultViewModel.requireResultData.questions)
        binding.header.questionsList.layoutManager = LinearLayoutManager(
            this@BaseResultActivity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Both header buttons pass this activity to the companion handlers, which take it as an
        // explicit parameter.
        binding.header.shareBtn.setOnClickListener { onScreenshotClick(this, it) }
        // Onboarding results have no back button, so the user must leave through the other
        // actions.
        binding.header.backBtn.setVisible(resultViewModel.requireResultData.testMode != TestMode.Onboarding)
        binding.header.backBtn.setOnClickListener { onBackClick(this, it) }
    }

    private fun setupButtons() {
        ResultButtonsController
            .setupNextTestButton(
                this,
                testStarter = testStarter,
                isProUser = licenseManager.hasLicense(),
                questionsCount = questionsProvider.getAllQuestions().size,
                binding = binding.nextTestBtn,
                testMode = resultViewModel.requireResultData.testMode,
                favoriteQuestionsManager = favoriteQuestionsManager,
            )
        ResultButtonsController
            .setupAnswersButton(
                this,
                testStarter = testStarter,
                questionsProvider = questionsProvider,
                binding = binding.answersBtn,
                resultData = resultViewModel.requireResultData,
            )
        ResultButtonsController
            .setupErrorsButton(
                this,
                testStarter = testStarter,
                questionsProvider = questionsProvider,
                binding = binding.errorsBtn,
                resultData = resultViewModel.requireResultData,
            )
    }

    /**
     * Nothing is loaded when the intent has no extras or no parcel under the key that start
     * writes, so the two keys must stay identical.
     */
    private fun readResultData() {
        val extras = intent.extras
        if (extras != null) {
            val bundle = extras.getParcelable<ResultData>("extra_test_result_data")
            if (bundle != null) {
                resultViewModel.loadResult(bundle, questionsProvider)
            }
        }
    }

    /**
     * A fresh controller is built per call; it gets the license state and the rating state chosen
     * by the result strategy.
     */
    private fun setupRating() {
        val resultRatingController = ResultRatingController()
        resultRatingController.setup(
            this,
            binding,
            licenseManager.hasLicense(),
            resultViewModel.requireResultStrategy.outcome.ratingState
        )
    }

    /**
     * The banner and the disable-ads button both decide from the test mode and the license; the
     * banner also gets the bottom padding view of the content.
     */
    private fun setupAds() {
        val adBannerController = AdBannerController()
        adBannerController.setupBanner(
            this,
            binding.adBannerContainer,
            binding.contentBottomPadding,
            resultViewModel.requireResultData.testMode,
            licenseManager.hasLicense()
        )

        adBannerController.setupDisableAdsButton(
            this,
            binding.disableAdsBtn,
            resultViewModel.requireResultData.testMode,
            licenseManager.hasLicense()
        )
    }

    private fun updateStreak() {
        // The badge is shown only when the streak test is enabled, points are above zero and the
        // mode is not Onboarding; its text is set even while hidden. With 3 points the text is "+3
        // " followed by the plural form chosen for 3.
        val pointsForStreak = resultViewModel.requireResultStrategy.outcome.streakPoints
        binding.streakPoints.setVisible(
            abTestManager.isStreakEnabled() && pointsForStreak > 0 && resultViewModel.requireResultData.testMode != TestMode.Onboarding
        )
        binding.streakPoints.text =
            "+$pointsForStreak " + binding.streakPoints.resources.getQuantityString(
                PluralRes.points,
                pointsForStreak
            )
    }

    private fun bindResultTexts() {
        binding.resultTitle.text = resultViewModel.requireResultStrategy.outcome.title
        // The subtitle is always shown for Onboarding; otherwise the outcome decides, and the text
        // differs between the two cases.
        binding.resultSubtitle.setVisible(
            resultViewModel.requireResultData.testMode == TestMode.Onboarding || resultViewModel.requireResultStrategy.outcome.showsSubtitle
        )
        binding.resultSubtitle.text = if (resultViewModel.requireResultData.testMode == TestMode.Onboarding) {
            getString(StringRes.onboardingResultSubtitle)
        } else {
            getString(StringRes.resultSubtitle)
        }
        binding.resultImage.setImageResource(resultViewModel.requireResultStrategy.outcome.imageRes)
        binding.resultScore.text = if (FeatureFlags.usesExamPoints() && resultViewModel.requireResultData.testMode == TestMode.Exam) {
            // Sum of the points of correctly answered questions, shown with the fixed total and pass mark
            val rightPoints = resultViewModel.requireResultData.questions.filter { it.isRight }
                .sumOf { it.getQuestion(questionsProvider).asPlQuestion().score }
            // With 70 right points this yields "70 z 74 (Min: 68)", whatever the test's own
            // question count.
            String.format("%1\$d z %2\$d (Min: %3\$d)", rightPoints, 74, 68)
        } else {
            // Outside the exam-points case, the score is the count of right answers over all
            // answered questions, e.g. 18 of 20.
            getString(
                StringRes.correctAnswersOf,
                resultViewModel.requireResultData.questions.count { it.isRight },
                resultViewModel.requireResultData.questions.size
            )
        }

        // testTime is treated as seconds. 125 becomes "2:05", and minutes are not capped, so 3725
        // becomes "62:05".
        val secs = resultViewModel.requireResultData.testTime
        binding.resultTime.text = "${secs / 60}:" + (secs % 60).toString().padStart(2, '0')

    }

    private fun setupScreenshotOnPreDraw() {
        // Runs once the layout is drawn, so the screenshot holds the final content
        OneShotPreDrawListener.add(binding.root) {
            // Along with the mode, ad flag, points-left flag and license, handleResultShown gets
            // the saved image's URI as a string, with save errors sent to Crashlytics. Its
            // callback posts the streak value to the Streaks leaderboard.
            resultViewModel.uiState.handleResultShown(
                this,
                resultViewModel.requireResultData.testMode,
                resultViewModel.requireResultData.adShown,
                resultViewModel.requireResultStrategy.outcome.showsPointsLeft,
                binding.screenshotContent
                    .captureBitmap(resolveColor(ColorRes.screenshot_background, this))
                    .saveToUri(this) { error -> Firebase.crashlytics.recordException(error) }
                    .toString(),
                licenseManager.hasLicense(),
                dailyStreakRepo,
            ) { streak, wasPlayedToday ->
                leaderboardsRepo.submitScore(streak, LeaderboardTypes.Streaks)
            }
        }
    }

    /**
     * readResultData must come right after setContentView, because every later step reads the
     * loaded result. The pre-draw hook is registered before the ads, rating and streak views are
     * set up, yet it fires only at the first draw, after all of them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readResultData()
        setupViews()
        bindResultTexts()
        setupButtons()
        setupScreenshotOnPreDraw()
        setupAds()
        setupRating()
        updateStreak()
    }

    companion object {
        /**
         * Writes the parcel under the same key that readResultData reads.
         */
        fun start(act: Activity, resultData: ResultData) {
            act.startActivity(BaseResultActivity::class.java) {
                putParcelable("extra_test_result_data", resultData)
            }
        }

        /**
         * Each tap captures a fresh image with the same background colour as the pre-draw capture.
         * When saving fails, the error goes to Crashlytics, no URI comes back and nothing is
         * shared.
         */
        internal fun onScreenshotClick(context: BaseResultActivity, it: View) {
            val uri = context.binding.screenshotContent
                .captureBitmap(resolveColor(ColorRes.screenshot_background, context))
                .saveToUri(context) { error -> Firebase.crashlytics.recordException(error) }
            if (uri != null) {
                // The share intent also receives the app's current remote config.
                AppIntents.shareImage(context, context.getExamApp().remoteConfig.get(), uri)
            }
        }

        /**
         * Back only closes this screen, returning to whatever is beneath it in the task.
         */
        internal fun onBackClick(context: BaseResultActivity, it: View) {
            context.finish()
        }
    }
}
