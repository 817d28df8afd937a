/*
 * Shows express-mode progress: a row per answer status with its count and a proportional colour
 * bar, a pie chart, a header with the count of perfectly known questions, and a countdown timer.
 * Each resume rebuilds the rows, chart and header from ExpressHelper counts, and each pause writes
 * the four counts to shared preferences. On the next resume the saved counts are compared with the
 * current ones; if any differ, the chart first draws the saved values and then switches to the
 * current ones, so the change since the last visit shows. The info dialog opens by itself only
 * once, tracked by a preference key.
 */
package org.fenromex.pdd.ui

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.widget.Button
import android.widget.Toast
import androidx.core.content.edit
import androidx.core.view.doOnPreDraw
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.lifecycleScope
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.core.AnswerStatus
import app.core.AppVersion
import app.core.Analytics
import app.core.DialogExpressInfoBinding
import app.core.ExpressBinding
import app.core.ExpressHelper
import app.core.ItemStatusBinding
import app.core.ItemStatusInfoBinding
import app.core.Platform
import app.core.QuestionsRepository
import app.core.Statistics
import app.core.activityContext
import app.core.appContext
import app.core.applyChartData
import app.core.dpToPx
import app.core.openActivity
import app.core.replaceChartEntries
import app.core.sharedPrefs
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.buyexam.BuyExamActivity
import org.fenromex.pdd.ui.screens.test.TestStarter

@AndroidEntryPoint
class ExpressActivity: HiltAppCompatActivity() {

    /**
     * Injected by Hilt, so these are usable only once super.onCreate has run.
     */
    @Inject lateinit var expressHelper: ExpressHelper
    @Inject lateinit var questionsProvider: QuestionsRepository
    @Inject lateinit var statistics: Statistics
    @Inject lateinit var testStarter: TestStarter

    /**
     * Set in onCreate; every later method that touches the views relies on it being set.
     */
    private lateinit var binding: ExpressBinding

    companion object {
        /**
         * Opens this screen directly only when forceOld is true, or when free express is available
         * and the version code is below 224; every other case goes to the purchase screen.
         */
        fun start(act: Activity, forceOld: Boolean) {
            if (!forceOld && (!Platform.hasFreeExpress() || AppVersion.versionCode(act.activityContext()) >= 224)) {
                BuyExamActivity.start(act, "express_mode")
            } else {
                act.openActivity(ExpressActivity::class.java)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExpressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.header.closeButton.setOnClickListener { finish() }
        binding.header.infoButton.setOnClickListener { showInfoDialog() }
        showInfoOnce()
        // This button passes null as the status, while each status row passes its own status to
        // the same starter.
        findViewById<Button>(R.id.startTestButton).setOnClickListener {
            testStarter.start(this, null)
            Analytics.logExpressStartTest()
        }
    }

    /**
     * Saving here lets updateChart on the next resume compare the counts and animate the change.
     */
    override fun onPause() {
        super.onPause()
        saveCounts()
    }

    /**
     * Rows, chart and header are rebuilt on every resume because a test started from here may have
     * changed the counts.
     */
    override fun onResume() {
        super.onResume()
        setupStatusButtons()
        updateChart()
        updateHeader()
        Analytics.logExpressOpen()
    }

    /**
     * Only the presence of the key is checked, not its value. The flag is written as soon as the
     * dialog is scheduled, not when the user closes it.
     */
    private fun showInfoOnce() {
        if (appContext().sharedPrefs().contains(PREF_INFO_SHOWED)) {
            return
        }
        Handler(Looper.getMainLooper()).postDelayed({ showInfoDialog() }, 200)
        appContext().sharedPrefs().edit { putBoolean(PREF_INFO_SHOWED, true) }
    }

    private fun showInfoDialog() {
        val binding = DialogExpressInfoBinding.inflate(layoutInflater)
        AnswerStatus.values().forEach { status ->
            val item = ItemStatusInfoBinding.inflate(layoutInflater)
            item.title.text = expressHelper.label(activityContext(), status)
            // Descriptions are picked by the status's position in AnswerStatus.values(), so the
            // string array must follow the enum order.
            item.description.text = activityContext().resources.getStringArray(R.array.statuses_description)[AnswerStatus.values().indexOf(status)]
            ImageViewCompat.setImageTintList(item.icon, ColorStateList.valueOf(expressHelper.color(this, status)))
            binding.container.addView(item.root)
        }
        MaterialAlertDialogBuilder(this, R.style.ExpressInfoDialog).apply {
            setTitle(R.string.express_mode)
            setPositiveButton(R.string.close) { _, _ -> }
            setView(binding.root)
        }.create().show()
    }

    private fun setupStatusButtons() {
        // Clearing first keeps repeated resumes from stacking duplicate rows.
        binding.container.removeAllViews()
        val statuses = listOf(AnswerStatus.DontKnow, AnswerStatus.Know, AnswerStatus.KnowGood, AnswerStatus.KnowPerfect)
        statuses.forEach { status ->
            val item = ItemStatusBinding.inflate(layoutInflater)
            item.colorLine.setBackgroundColor(expressHelper.color(this, status))

            ImageViewCompat.setImageTintList(item.icon, ColorStateList.valueOf(expressHelper.color(this, status)))
            // Titles come from R.array.statuses by enum position, so that array must also follow
            // the enum order.
            item.title.text = appContext().resources.getStringArray(R.array.statuses)[AnswerStatus.values().indexOf(status)]

            item.count.text = expressHelper.count(status).toString()

            item.root.setOnClickListener {
                // A toast is shown only when the starter returns false.
                if (!testStarter.start(this, status)) {
                    Toast.makeText(this, R.string.no_questions_status, Toast.LENGTH_SHORT).show()
                }
            }
            // Line width is proportional to the share of questions with this status
            item.root.doOnPreDraw {
                val params = item.colorLine.layoutParams
                val questionsSizeFloat = expressHelper.count(status).toFloat() / questionsProvider.questions().size.toFloat()
                // Example: 150 of 800 questions gives 0.1875; with a 400 px row and 32 dp equal to
                // 64 px, the bar is (400 - 64) * 0.1875 = 63 px.
                params.width = ((item.root.width - dpToPx(32)) * questionsSizeFloat).roundToInt()
                item.colorLine.layoutParams = params
            }
            binding.container.addView(item.root)
        }

        // The observer is tied to this activity's lifecycle. Each tick reformats the remaining
        // seconds: 3725 becomes 1:02:05 and 125 becomes 2:05.
        statistics.ticker.observe(this) {
            val time = expressHelper.remainingSeconds()
            binding.timerText.text = if (time >= 3600) {
                val h = time / 3600
                val m = (time % 3600) / 60
                val s = time % 60
                "$h:${m.toString().padStart(2, '0')}:${s.toString().padStart(2, '0')}"
            } else {
                // Below an hour the modulo by 3600 changes nothing, so m is simply the whole
                // minutes.
                val m = (time % 3600) / 60
                val s = time % 60
                "$m:${s.toString().padStart(2, '0')}"
            }
        }
    }

    /**
     * These keys must match those read in getSavedCounts.
     */
    private fun saveCounts() {
        appContext().sharedPrefs().edit {
            putInt(PREF_LAST_KNOW_PERFECT_VALUE, expressHelper.count(AnswerStatus.KnowPerfect))
            putInt(PREF_LAST_KNOW_GOOD_VALUE, expressHelper.count(AnswerStatus.KnowGood))
            putInt(PREF_LAST_KNOW_VALUE, expressHelper.count(AnswerStatus.Know))
            putInt(PREF_LAST_DONT_KNOW_VALUE, expressHelper.count(AnswerStatus.DontKnow))
        }
    }

    /**
     * Builds three lines: the label at index 3 of R.array.statuses, the perfect count, and
     * "questions of total".
     */
    private fun updateHeader() {
        val perfectCount = expressHelper.count(AnswerStatus.KnowPerfect)
        val titleText = SpannableString(
            "${appContext().resources.getStringArray(R.array.statuses)[3]}\n" +
                    "$perfectCount\n" +
                    "${appContext().resources.getQuantityString(R.plurals.questions, perfectCount)} " +
                    "${appContext().resources.getString(R.string.of_2)} ${questionsProvider.questions().size}"
        ).apply {
            // The spans rely on the label and the count holding no newline. With "L\n42\nq of
            // 800", index1 and index2 bracket exactly "42", which is drawn bold at 3.5 times size,
            // and the last line at 1.15 times size.
            val index1 = indexOf(string = "\n") + 1
            val index2 = lastIndexOf(string = "\n")
            setSpan(RelativeSizeSpan(1.75f * 2), index1, index2, 0)
            setSpan(StyleSpan(Typeface.BOLD), index1, index2, 0)
            setSpan(RelativeSizeSpan(1.15f), lastIndexOf(string = "\n") + 1, length, 0)
        }
        binding.countText.text = titleText
        // Zero shows the start message, a ratio below 0.05 the learn-more message, and anything
        // else is passed as a percent, so 0.12 is passed as 12.
        binding.percentText.text = if (expressHelper.ratio() == 0f) {
            appContext().getString(R.string.need_start_perfect)
        } else if (expressHelper.ratio() * 100 < 5) {
            appContext().getString(R.string.need_learn_more)
        } else {
            appContext().getString(R.string.need_all_questions_perfect, expressHelper.ratio() * 100)
        }
    }

    /**
     * A key that is missing reads as 0.
     */
    private fun getSavedCounts() = hashMapOf(
        AnswerStatus.DontKnow to appContext().sharedPrefs().getInt(PREF_LAST_DONT_KNOW_VALUE, 0),
        AnswerStatus.Know to appContext().sharedPrefs().getInt(PREF_LAST_KNOW_VALUE, 0),
        AnswerStatus.KnowGood to appContext().sharedPrefs().getInt(PREF_LAST_KNOW_GOOD_VALUE, 0),
        AnswerStatus.KnowPerfect to appContext().sharedPrefs().getInt(PREF_LAST_KNOW_PERFECT_VALUE, 0),
    )

    private fun updateChart() {
        // Enum order with DontKnow moved to the end. entries, entriesOld and chartColors all map
        // this one list, so slice i and colour i always refer to the same status.
        val knowStatuses = (AnswerStatus.values().toMutableList()).apply {
            remove(AnswerStatus.DontKnow)
            add(AnswerStatus.DontKnow)
        }
        val entries = knowStatuses.map { PieEntry(expressHelper.count(it).toFloat()) }
        val entriesOld = knowStatuses.map { PieEntry(getSavedCounts()[it]!!.toFloat()) }
        val chartColors = knowStatuses.map { expressHelper.color(this, it) }

        if (isSavedCountsUnchanged()) {
            val set = PieDataSet(entries, "")
            set.colors = chartColors
            binding.chart.applyChartData(PieData(set))
        } else if (sharedPrefs().contains(PREF_LAST_DONT_KNOW_VALUE)) {
            // Show the saved counts first, then animate to the current ones
            val set = PieDataSet(entriesOld, "")
            set.colors = chartColors
            binding.chart.applyChartData(PieData(set))
            lifecycleScope.launch {
                // The old values stay visible for 400 ms before the entries are replaced. The job
                // is bound to lifecycleScope, so it is cancelled if the activity is destroyed.
                delay(400)
                binding.chart.replaceChartEntries(entries)
            }
        } else {
            val set = PieDataSet(entries, "")
            set.colors = chartColors
            binding.chart.applyChartData(PieData(set))
        }
    }

    /**
     * True when every saved count equals the current count. Missing keys read as 0, so on a first
     * visit with all counts at 0 this is true too.
     */
    private fun isSavedCountsUnchanged() = getSavedCounts().let { counts ->
        counts.isEmpty() || counts.none { it.value != expressHelper.count(it.key) }
    }

}

/**
 * Only the key's presence is checked by showInfoOnce.
 */
private const val PREF_INFO_SHOWED = "pref_express_info_showed"

/**
 * The four count keys are written together in saveCounts and read together in getSavedCounts.
 */
private const val PREF_LAST_KNOW_PERFECT_VALUE = "last_know_perfect_value"

private const val PREF_LAST_KNOW_GOOD_VALUE = "last_know_good_value"

private const val PREF_LAST_KNOW_VALUE = "last_know_value"

private const val PREF_LAST_DONT_KNOW_VALUE = "last_dont_know_value"
