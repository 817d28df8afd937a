/*
 * Shows the outcome of a finished quiz. The ResultData from the launching intent is loaded into
 * ResultViewModel, and the view model's strategy outcome then sets the image, texts, colors and
 * points badge. ResultButtonsController wires the next-test, answers and errors buttons. On the
 * first pre-draw, the screenshot card is captured, saved and passed to the view model's UI state
 * together with license, ad and streak information, and its callback submits the points to the
 * quiz leaderboard.
 */
package org.fenromex.pdd.ui.screens.result.screens.quiz

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.OneShotPreDrawListener
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.core.AbTestManager
import app.core.ColorRes
import app.core.DayPassedTracker as DailyStreakRepository
import app.core.FavoriteQuestionsManager
import app.core.LeaderboardRepository as LeaderboardsRepository
import app.core.LeaderboardTypes
import app.core.LicenseManager
import app.core.PluralRes
import app.core.QuestionsProvider as QuestionsRepository
import app.core.QuizResultBinding
import app.core.ResultButtonsController
import app.core.StringRes
import app.core.applyVariant
import app.core.captureBitmap
import app.core.resolveColor
import app.core.saveToUri
import app.core.startActivity
import org.fenromex.pdd.ui.screens.result.ResultViewModel
import org.fenromex.pdd.ui.screens.result.model.ResultData
import app.core.TestLauncher as TestStarter

@AndroidEntryPoint
class QuizResultActivity : Hilt_QuizResultActivity() {

    companion object {

        /**
         * Puts the result under the key "extra_test_result_data", which loadResultData reads back;
         * the two keys must stay identical or the screen opens without data.
         */
        fun start(act: Activity, resultData: ResultData) {
            act.startActivity(QuizResultActivity::class.java) {
                putParcelable("extra_test_result_data", resultData)
            }
        }

    }

    @Inject
    lateinit var licenseManager: LicenseManager

    @Inject
    lateinit var leaderboardsRepo: LeaderboardsRepository

    @Inject
    lateinit var testStarter: TestStarter

    @Inject
    lateinit var questionsProvider: QuestionsRepository

    @Inject
    lateinit var dailyStreakRepo: DailyStreakRepository

    @Inject
    lateinit var abTestManager: AbTestManager

    @Inject
    lateinit var favoriteQuestionsManager: FavoriteQuestionsManager

    override val screenName: String = "quiz_results"

    private val viewModel: ResultViewModel by viewModels()

    private lateinit var binding: QuizResultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = QuizResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs before every bind step, because each binder reads requireResultData or
        // requireResultStrategy, and here those are fed only through loadResult.
        loadResultData()

        setupCloseButton()

        bindStats()
        bindButtons()
        bindScore()

        scheduleScreenshot()

    }

    private fun bindButtons() {
        // The next-test button depends on whether a license is held and on the total question
        // count, so both are read fresh each time the screen is created.
        ResultButtonsController.setupNextTestButton(
            this,
            testStarter,
            licenseManager.hasLicense(),
            questionsProvider.getAllQuestions().size,
            binding.nextTestBtn,
            viewModel.requireResultData.testMode,
            favoriteQuestionsManager
        )

        ResultButtonsController.setupAnswersButton(
            this,
            testStarter,
            questionsProvider,
            binding.answersBtn,
            viewModel.requireResultData
        )

        ResultButtonsController.setupErrorsButton(
            this,
            testStarter,
            questionsProvider,
            binding.errorsBtn,
            viewModel.requireResultData
        )
    }

    /**
     * If the intent has no extras or the parcelable is absent, loadResult is never called and the
     * view model keeps whatever state it already had.
     */
    private fun loadResultData() {
        intent.extras?.let {
            val data: ResultData? = it.getParcelable("extra_test_result_data")
            data?.let { d -> viewModel.loadResult(d, questionsProvider) }
        }
    }

    private fun bindScore() {
        val score = viewModel.requireResultStrategy.outcome.streakPoints

        binding.scoreText.apply {
            applyVariant(abTestManager.variant())

            // A negative score keeps its own minus sign, while zero and positive scores get a
            // plus, so 3 becomes "+3", 0 becomes "+0" and -2 stays "-2".
            val formattedScore = if (score < 0) {
                score.toString()
            } else {
                "+$score"
            }

            // The signed score chooses the plural form, so -2 selects the quantity form for -2
            // rather than for 2.
            val scoresTitle =
                resources.getQuantityString(PluralRes.points, score)

            text = "$formattedScore $scoresTitle"
            setTextColor(
                resolveColor(
                    viewModel.requireResultStrategy.outcome.pointsTextColor,
                    this@QuizResultActivity
                )
            )

            background.setTint(
                resolveColor(
                    viewModel.requireResultStrategy.outcome.pointsBackgroundColor,
                    this@QuizResultActivity
                )
            )
        }
    }

    private fun bindStats() {
        binding.resultImage.setImageResource(viewModel.requireResultStrategy.outcome.imageRes)
        binding.titleText.text = viewModel.requireResultStrategy.outcome.title
        binding.descriptionText.text = viewModel.requireResultStrategy.outcome.description

        binding.correctCount.apply {
            // Counts the answers marked isRight over a fixed total of 10, so seven right answers
            // give "7/10".
            text = viewModel.requireResultData.questions.count { it.isRight }.toString() + "/" + 10
            setTextColor(resolveColor(viewModel.requireResultStrategy.outcome.correctTextColor, this@QuizResultActivity))
            background.setTint(resolveColor(viewModel.requireResultStrategy.outcome.correctBackgroundColor, this@QuizResultActivity))
        }
    }

    // Once the layout is measured, the result card is rendered to an image and handed to the view model
    private fun scheduleScreenshot() {
        // OneShotPreDrawListener fires once, just before the first draw, when screenshotContent is
        // already laid out, and then removes itself, so the capture happens only once per view.
        OneShotPreDrawListener.add(binding.root) {
            // A save failure inside saveToUri goes to Crashlytics, and the returned value is
            // passed on as a string. The trailing lambda ignores its second argument and submits
            // the points to the QUIZ leaderboard.
            viewModel.uiState.handleResultShown(
                this,
                viewModel.requireResultData.testMode,
                viewModel.requireResultData.adShown,
                viewModel.requireResultStrategy.outcome.showsPointsLeft,
                binding.screenshotContent.captureBitmap(
                    resolveColor(
                        ColorRes.screenshot_background,
                        this
                    )
                ).saveToUri(this) { Firebase.crashlytics.recordException(it) }.toString(),
                licenseManager.hasLicense(),
                dailyStreakRepo
            ) { points, _ ->
                leaderboardsRepo.submitScore(points, LeaderboardTypes.QUIZ)
            }
        }
    }

    private fun setupCloseButton() {
        binding.toolbar.toolbarTitle.text = getString(StringRes.result_title)
        binding.toolbar.closeBtn.setOnClickListener { closeScreen() }
    }

    /**
     * Finishing returns no result to the caller; the screen simply leaves the back stack.
     */
    private fun closeScreen() {
        finish()
    }

}
