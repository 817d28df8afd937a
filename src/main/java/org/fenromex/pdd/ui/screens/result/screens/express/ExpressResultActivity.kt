/*
 * Shows the result of an express test: a subtitle and stats text built from the result's
 * questions, a pie chart of right answers per group plus wrong answers, a progress line and legend
 * sized by each group's share of all questions, a bonus-points label, and buttons for reviewing
 * answers and starting the next test. onCreate loads the ResultData from the intent into
 * ResultViewModel before any setup step runs. When the root is about to draw, the view model is
 * told the result was shown, with a callback that submits the rating it receives to the Express
 * leaderboard.
 */
package org.fenromex.pdd.ui.screens.result.screens.express

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.view.doOnPreDraw
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.lifecycleScope
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import app.core.AbTestManager
import app.core.DayPassedTracker as DailyStreakRepository
import app.core.KnowledgeLevel as ExpressGroup
import app.core.ExpressHelper
import app.core.ExpressResultBinding
import app.core.FavoriteQuestionsManager
import app.core.LeaderboardRepository as LeaderboardsRepository
import app.core.LeaderboardTypes
import app.core.LegendItemBinding
import app.core.LicenseManager
import app.core.QuestionsProvider as QuestionsRepository
import org.fenromex.pdd.R
import app.core.ResultButtonsController
import app.core.StatisticsRepository as Statistics
import app.core.TestMode
import app.core.applyData
import app.core.findGroupInfo
import app.core.setVisible
import app.core.startActivity
import app.core.updateEntries
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.fenromex.pdd.ui.screens.result.ResultViewModel
import org.fenromex.pdd.ui.screens.result.model.ResultData
import app.core.TestLauncher as TestStarter
import androidx.lifecycle.asLiveData

@AndroidEntryPoint
class ExpressResultActivity : Hilt_ExpressResultActivity() {

    @Inject
    lateinit var licenseManager: LicenseManager

    @Inject
    lateinit var leaderboardsRepo: LeaderboardsRepository

    @Inject
    lateinit var expressHelper: ExpressHelper

    @Inject
    lateinit var questionsProvider: QuestionsRepository

    @Inject
    lateinit var testStarter: TestStarter

    @Inject
    lateinit var dailyStreakRepo: DailyStreakRepository

    @Inject
    lateinit var abTestManager: AbTestManager

    @Inject
    lateinit var favoriteQuestionsManager: FavoriteQuestionsManager

    @Inject
    lateinit var statistics: Statistics

    override val screenName: String = "express_results"

    private val viewModel: ResultViewModel by viewModels()

    private lateinit var binding: ExpressResultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExpressResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The setup steps below read viewModel.requireResultData, so the result must be loaded first.
        loadResultData()

        binding.closeBar.closeButton.setOnClickListener { finish() }
        setupStatsText()
        setupPieChart()
        setupProgressLine()

        setupNextButton()
        showBonusPoints()

        // doOnPreDraw fires once, just before the first frame, so the shown-result handling runs
        // after layout instead of during onCreate.
        binding.root.doOnPreDraw {
            viewModel.uiState.handleResultShown(
                this@ExpressResultActivity,
                viewModel.requireResultData.testMode,
                viewModel.requireResultData.adShown,
                viewModel.requireResultStrategy.outcome.showsPointsLeft,
                null,
                licenseManager.hasLicense(),
                dailyStreakRepo
            ) { rating, _ ->
                leaderboardsRepo.submitScore(rating, LeaderboardTypes.Express)
            }
        }
    }

    /**
     * If the extra is absent, loadResult is skipped and the view model gets no result; the key
     * must match the one written by start.
     */
    private fun loadResultData() {
        (intent.extras?.getParcelable("extra_test_result_data") as ResultData?)?.let { result ->
            viewModel.loadResult(result, questionsProvider)
        }
    }

    /**
     * questionsCount is the size of the whole question bank, not the number of questions in this
     * test.
     */
    private fun setupNextButton() {
        ResultButtonsController.setupAnswersButton(
            act = this,
            testStarter = testStarter,
            questionsProvider = questionsProvider,
            binding = binding.showButton,
            resultData = viewModel.requireResultData
        )
        ResultButtonsController.setupNextTestButton(
            act = this,
            testStarter = testStarter,
            isProUser = licenseManager.hasLicense(),
            questionsCount = questionsProvider.getAllQuestions().size,
            binding = binding.nextTicketBtn,
            testMode = viewModel.requireResultData.testMode,
            favoriteQuestionsManager = favoriteQuestionsManager
        )
    }

    /**
     * The label is shown only when the A/B flag is on, streakPoints is above zero and the mode is
     * not Onboarding. Its text is set even when it is hidden.
     */
    private fun showBonusPoints() {
        val bonus = viewModel.requireResultStrategy.outcome
        binding.bonusText.setVisible(
            abTestManager.isEnabled() &&
                bonus.streakPoints > 0 &&
                viewModel.requireResultData.testMode != TestMode.Onboarding
        )
        // The plural form follows streakPoints, so 5 points gives "+5 " followed by the
        // bonus_points form for 5.
        binding.bonusText.text = "+${bonus.streakPoints} ${
            binding.bonusText.resources.getQuantityString(
                R.plurals.bonus_points,
                bonus.streakPoints
            )
        }"
    }

    private fun setupStatsText() {
        // A group-specific subtitle is used only when the test mode carries data whose group info
        // has a kind. Otherwise the generic subtitle is shown.
        val testGroupKind = viewModel.requireResultData.testMode.data?.let {
            it.findGroupInfo()?.kind
        }
        binding.subtitleText.text = if (testGroupKind == null) {
            getString(R.string.express_result_subtitle)
        } else {
            getString(
                R.string.express_result_subtitle_group,
                expressHelper.getTitle(this, testGroupKind)
            )
        }
        val questions = viewModel.requireResultData.questions
        val rightQuestions = questions.count { it.isRight }
        // Builds three lines: a prefix, the right-answer count, and "questions of total". For 7
        // right out of 20 that is prefix, "7", then the questions_count form for 7, of_total and
        // "20". Both plural forms are chosen by the right count, not the total.
        val statsString = buildString {
            append(resources.getQuantityString(R.plurals.answered_prefix, rightQuestions))
            appendLine()
            append(rightQuestions)
            appendLine()
            append(resources.getQuantityString(R.plurals.questions_count, rightQuestions))
            append(" ")
            append(resources.getString(R.string.of_total))
            append(" ")
            append(questions.size)
        }
        val spannableString = SpannableString(statsString)

        // The middle line holds the count of right answers
        val start = statsString.indexOf("\n") + 1
        // start is just past the first line break and last is the second one, so the spans cover
        // only the count. This relies on the plural strings holding no line breaks of their own.
        val last = statsString.lastIndexOf("\n")
        spannableString.setSpan(
            RelativeSizeSpan(3.5f),
            start,
            last,
            0
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            last,
            0
        )
        // Enlarges the third line, from after the second break to the end.
        spannableString.setSpan(
            RelativeSizeSpan(1.15f),
            last + 1,
            spannableString.length,
            0
        )

        binding.statsText.text = spannableString
        val time = viewModel.requireResultData.testTime
        // testTime is shown as minutes and seconds with the seconds padded to two digits, so 125
        // becomes "+2:05".
        binding.timeText.text = "+${time / 60}:${(time % 60).toString().padStart(2, '0')}"
    }

    private fun setupPieChart() {
        // DontKnow goes last so the colors line up with the entries, where wrong answers come last
        val mutableGroups = ExpressGroup.entries.toMutableList()
        mutableGroups.remove(ExpressGroup.DontKnow)
        mutableGroups.add(ExpressGroup.DontKnow)

        // Colors follow mutableGroups order, which must match the entry order below: right-answer
        // groups first, then the DontKnow color for the wrong slice.
        val colors = mutableGroups.map { expressHelper.getColor(this, it) }
        // The chart starts with every question in the last slice; the real counts follow after a delay
        val groupsWithZeroSize = listOf(0, 0, 0, viewModel.requireResultData.questions.size)
        val emptyEntries = groupsWithZeroSize.map { PieEntry(it.toFloat()) }
        val wrongAnswers = viewModel.requireResultData.questions.filter { !it.isRight }
        val groupedQuestions = expressHelper.getGroupedQuestions()
        // Each non-DontKnow group counts the questions that were answered right and whose id is in
        // that group's set. A group with three such questions gets an entry of 3. The `!!` throws
        // if the helper has no set for a group.
        val rightEntries = mutableGroups.filter { it != ExpressGroup.DontKnow }
            .map { name ->
                val r = viewModel.requireResultData.questions
                    .count {
                        !wrongAnswers.contains(it) && it.questionId in groupedQuestions[name]!!
                    }
                PieEntry(r.toFloat())
            }
        val rightAndWrongEntries = ArrayList<PieEntry>().apply {
            addAll(rightEntries)
            // Wrong answers form the final entry, paired with the DontKnow color.
            add(PieEntry(wrongAnswers.size.toFloat()))
        }

        // The chart is first drawn from emptyEntries. After 400 ms a coroutine on lifecycleScope
        // swaps in the real counts, and it is cancelled if the activity is destroyed first.
        val dataSet = PieDataSet(emptyEntries, "").apply {
            this.colors = colors
        }
        binding.chart.applyData(PieData(dataSet))

        lifecycleScope.launch {
            delay(400)

            binding.chart.updateEntries(rightAndWrongEntries)
        }
    }

    private fun setupProgressLine() {
        val groups = ExpressGroup.entries.toList()
        // Waiting for pre-draw ensures progressLine.width is measured before segment widths are
        // computed from it.
        binding.progressLine.doOnPreDraw {

            // Every emission of statistics.progress rebuilds the bar and the legend. Clearing both
            // containers first keeps views from piling up across emissions.
            statistics.progress.asLiveData().observe(this) {
                binding.progressLine.removeAllViews()
                binding.legendContainer.removeAllViews()
                groups.forEach {
                    // A segment's share is its group size over the whole bank. For 150 of 800
                    // questions on a 400 px line, the segment is 75 px wide, truncated by toInt.
                    val question =
                        expressHelper.getGroupedQuestions()[it]!!.size / questionsProvider.getAllQuestions().size.toFloat()
                    val view = View(this)
                    view.layoutParams = LinearLayout.LayoutParams(
                        (binding.progressLine.width * question).toInt(),
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    view.setBackgroundColor(expressHelper.getColor(this, it))
                    binding.progressLine.addView(view)

                    // Each legend row shows the group's question count with its icon tinted in the
                    // same color as its segment.
                    val legend = LegendItemBinding.inflate(layoutInflater)
                    legend.countText.text = expressHelper.getGroupedQuestions()[it]!!.size.toString()
                    ImageViewCompat.setImageTintList(
                        legend.iconView,
                        ColorStateList.valueOf(expressHelper.getColor(this, it))
                    )
                    binding.legendContainer.addView(legend.root)
                }
            }
        }
    }

    companion object {
        /**
         * Writes the same extra key that loadResultData reads, so both must change together.
         */
        fun start(act: Activity, resultData: ResultData) {
            act.startActivity(ExpressResultActivity::class.java) {
                putParcelable("extra_test_result_data", resultData)
            }
        }
    }
}
