/*
 * Shows the exam-mode menu, where each card starts a practice mode through this fragment's single
 * click handler. Some cards use the companion launchers, which build an Intent for RunExamForm or
 * ActivityDpsTest, and others call another form's own start method. FeatureFlags are read once
 * while the view is created and decide which cards are visible and clickable. The record labels
 * under the cards are rebuilt as HTML on every resume and whenever a "statistics_reset" broadcast
 * arrives, using a receiver registered in onCreateView and unregistered in onDestroy.
 */
package org.fenromex.pdd.ui.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import app.core.AppAnalytics
import app.core.AnalyticsTracker
import app.core.DialogHelper
import org.fenromex.pdd.data.ExamType
import app.core.FeatureFlags
import app.core.FragmentExamBinding
import app.core.ImageUtils
import app.core.NonStopMode
import app.core.QuestionRepository
import app.core.StatisticsProvider
import app.core.StatisticsText
import app.core.DensityUtils
import org.fenromex.pdd.data.items.KoapQuestionItem
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.ExpressForm
import org.fenromex.pdd.ui.MainMenuForm
import org.fenromex.pdd.ui.RunExamForm
import org.fenromex.pdd.ui.activities.ActivityDpsTest

/**
 * All cards share this one listener, and onClick picks the action by the clicked view's id.
 */
class ExamFragment : Fragment(), View.OnClickListener {
    // Refreshes the record labels once statistics have been reset
    private val statisticsResetReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateLabels()
        }
    }

    /**
     * Set in onCreateView, so updateLabels works only after the view has been created; reading it
     * earlier throws because the lateinit property is still unset.
     */
    private lateinit var binding: FragmentExamBinding

    /**
     * Text colour for the caption parts of the record labels: white on a dark theme, near-black
     * otherwise. It is worked out on every read, so the next updateLabels picks up a theme change.
     */
    private val colorTextTheme: String
        get() {
            return if (DensityUtils.isDarkTheme(requireActivity()))
                "#ffffff"
            else "#222222"
        }

    /**
     * Other screens can start these modes through these helpers without an instance of this
     * fragment.
     */
    companion object Launcher {
        /**
         * Does nothing for a null activity. If the question list is null or empty, it shows a long
         * toast and logs no analytics. Otherwise it logs the source and passes the list as a
         * parcelable extra under "dps_test_questions".
         */
        fun startDpsTest(activity: Activity?, source: String?) {
            if (activity != null) {
                val list: ArrayList<KoapQuestionItem>? =
                    QuestionRepository.getDpsTestQuestions(activity.applicationContext)
                if (list == null || list.size == 0) {
                    Toast.makeText(
                        activity,
                        R.string.DPSTesterFailOpen,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    AppAnalytics.logDpsTestOpened(source)
                    val intent = Intent(activity.applicationContext, ActivityDpsTest::class.java)
                    intent.putParcelableArrayListExtra(
                        "dps_test_questions",
                        list
                    )
                    activity.startActivity(intent)
                }
            }
        }

        /**
         * Sends the mode name and the hard-question set under "Questions". Unlike startMarathon,
         * it does not check whether the set is empty.
         */
        fun startHardQuestions(activity: Activity) {
            val intent = Intent(
                activity,
                RunExamForm::class.java
            )
            intent.putExtra(AppAnalytics.getModeKey(), ExamType.HardQuestions.name)
            intent.putExtra("Questions", QuestionRepository.getHardQuestions())
            activity.startActivity(intent)
        }

        /**
         * The analytics event is tracked before the emptiness check, so a tap counts even when no
         * questions remain. The activity must be an AppCompatActivity for the dialog branch, or
         * the cast throws.
         */
        fun startMarathon(activity: Activity) {
            AnalyticsTracker.track(
                activity.applicationContext,
                AnalyticsTracker.AnalyticsEvent.Maraton
            )
            val questions: IntArray = QuestionRepository.getMarathonQuestions()
            if (questions.isNotEmpty()) {
                val intent = Intent(
                    activity,
                    RunExamForm::class.java
                )
                intent.putExtra("Questions", questions)
                intent.putExtra(AppAnalytics.getModeKey(), ExamType.Marathon.name)
                activity.startActivity(intent)
            } else {
                DialogHelper.showMessage(
                    activity as AppCompatActivity, R.string.title_no_more_themes,
                    R.string.no_more_themes
                )
            }
        }

        /**
         * Sends no question list, only a true flag under "uk_vm_questions_param_name" and the mode
         * name.
         */
        fun startUkPractice(activity: Activity) {
            val intent = Intent(
                activity,
                RunExamForm::class.java
            )
            intent.putExtra("uk_vm_questions_param_name", true)
            intent.putExtra(AppAnalytics.getModeKey(), ExamType.UkVideoPractice.name)
            activity.startActivity(intent)
        }
    }

    /**
     * The hard-question and DPS cards get this listener only in the full version, so those
     * branches can fire only there. Ids with no branch are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // The fixed text is passed on as the analytics source for the DPS test.
            R.id.layoutDps -> startDpsTest(requireActivity(), "Экзамен")
            R.id.layoutExam -> {
                MainMenuForm.startExam(requireActivity() as AppCompatActivity, false)
            }
            R.id.layoutExpress -> {
                AppAnalytics.logExpressOpened()
                AnalyticsTracker.track(
                    requireContext(),
                    AnalyticsTracker.AnalyticsEvent.Ekspresowe
                )
                ExpressForm.start(requireActivity())
            }
            R.id.layoutHardQuestion -> startHardQuestions(requireActivity())
            R.id.layoutMarathon -> startMarathon(requireActivity())
            R.id.layoutNonStop -> NonStopMode.start(requireActivity())
            R.id.layoutUkPracticeVideos -> startUkPractice(requireActivity())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The receiver is registered on the activity rather than the fragment, so it stays active
        // until onDestroy unregisters it.
        val intentFilter = IntentFilter()
        intentFilter.addAction("statistics_reset")
        requireActivity().registerReceiver(statisticsResetReceiver, intentFilter)
        binding = FragmentExamBinding.inflate(inflater)
        val flavor = FeatureFlags
        // In the non-full version, the hard-question and DPS cards are hidden and never get a
        // click listener.
        if (flavor.isFullVersion()) {
            binding.layoutHardQuestion.setOnClickListener(this)
            binding.layoutDps.setOnClickListener(this)
        } else {
            ImageUtils.setVisible(binding.layoutHardQuestion, false)
            ImageUtils.setVisible(binding.layoutDps, false)
        }
        // The UK version also gets a rounded white background on the content layout.
        if (flavor.isUkVersion()) {
            binding.layoutContent.setBackgroundResource(R.drawable.rect_white_radius_16)
        }
        val textView: TextView = binding.wordTv
        ImageUtils.setVisible(textView, flavor.isWordVisible())
        val cardView: CardView = binding.layoutUkPracticeVideos
        // The UK video card is visible only in the UK version, even though it always gets a
        // listener below; a hidden card cannot be tapped.
        ImageUtils.setVisible(cardView, flavor.isUkVersion())
        binding.layoutExam.setOnClickListener(this)
        binding.layoutMarathon.setOnClickListener(this)
        binding.layoutNonStop.setOnClickListener(this)
        binding.layoutExpress.setOnClickListener(this)
        binding.layoutUkPracticeVideos.setOnClickListener(this)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from unregistering, such as a receiver that is not registered, is caught
        // and printed so destruction goes on.
        try {
            requireActivity().unregisterReceiver(statisticsResetReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Records can change while another mode is open, so the labels are rebuilt each time the
        // fragment comes back.
        updateLabels()
    }

    /**
     * Each label is a caption font tag in the theme colour followed by a value font tag in
     * #0065C3, rendered with HtmlCompat legacy mode. For example, on a dark theme with a marathon
     * best of 42, it builds "<font color=#ffffff >caption</font> <font color=#0065C3>42</font>".
     * The values are appended as they are, without escaping.
     */
    private fun updateLabels() {
        val sbMarathonTitle = StringBuilder()
            .append("<font color=")
            .append(colorTextTheme)
            .append(" >")
            .append(getString(R.string.form_options_paper_marathon_rec))
            .append("</font> ")
            .append("<font color=#0065C3>")
            .append(StatisticsText.getMarathonBest(requireContext()))
            .append("</font>")
        val marathonTitle: String = sbMarathonTitle.toString()
        binding.marathonText.setText(HtmlCompat.fromHtml(marathonTitle, HtmlCompat.FROM_HTML_MODE_LEGACY))
        // The simulation label holds two caption and value pairs in one TextView: first the
        // record, then the time caption with the record time. The first caption reuses the
        // marathon record string.
        val sbSimulationTimeTitle = StringBuilder()
            .append("<font color=")
            .append(colorTextTheme)
            .append(" >")
            .append(getString(R.string.form_options_paper_marathon_rec))
            .append("</font> ")
            .append("<font color=#0065C3>")
            .append(StatisticsText.getSimulationRecord(requireContext()))
            .append("</font>")
            .append("<font color=")
            .append(colorTextTheme)
            .append(" > ")
            .append(getString(R.string.form_options_paper_simulation_rec_time))
            .append("</font> ")
            .append("<font color=#0065C3> ")
            .append(StatisticsText.getSimulationRecordTime(requireContext()))
            .append("</font>")
        val timeSimulationTitle: String = sbSimulationTimeTitle.toString()
        binding.simulationText.setText(HtmlCompat.fromHtml(timeSimulationTitle, HtmlCompat.FROM_HTML_MODE_LEGACY))
        // The question-answer and answer-stop labels follow the same single-pair pattern, each
        // with its own StatisticsText value.
        val sbQuestionAnswerTitle = StringBuilder()
            .append("<font color=")
            .append(colorTextTheme)
            .append(" >")
            .append(getString(R.string.form_options_paper_marathon_rec))
            .append("</font> ")
            .append("<font color=#0065C3>")
            .append(StatisticsText.getQuestionAnswerRecord(requireContext()))
            .append("</font>")
        val questionAnswerTitle: String = sbQuestionAnswerTitle.toString()
        binding.questionAnswerText.setText(HtmlCompat.fromHtml(questionAnswerTitle, HtmlCompat.FROM_HTML_MODE_LEGACY))
        val sbAnswerStopTitle = StringBuilder()
            .append("<font color=")
            .append(colorTextTheme)
            .append(" >")
            .append(getString(R.string.form_options_paper_marathon_rec))
            .append("</font> ")
            .append("<font color=#0065C3>")
            .append(StatisticsText.getAnswerStopRecord(requireContext()))
            .append("</font>")
        val answerStopTitle: String = sbAnswerStopTitle.toString()
        binding.answerStopText.setText(HtmlCompat.fromHtml(answerStopTitle, HtmlCompat.FROM_HTML_MODE_LEGACY))
        // This caption is formatted with an argument from NonStopMode, and its value comes from
        // NonStopMode rather than StatisticsText.
        val sbNonStopTitle = StringBuilder()
            .append("<font color=")
            .append(colorTextTheme)
            .append(">")
            .append(getString(R.string.form_options_paper_non_stop_rec, NonStopMode.getRecordLabelArg()))
            .append("</font>")
            .append(" ")
            .append("<font color=#0065C3>")
            .append(NonStopMode.getRecord())
            .append("</font>")
        val nonStopTitle: String = sbNonStopTitle.toString()
        binding.nonStopText.setText(HtmlCompat.fromHtml(nonStopTitle, HtmlCompat.FROM_HTML_MODE_LEGACY))
        // Index 3 picks both the caption from ExpressKnowledgeStatus and the status whose count is
        // shown, so the array needs at least four entries in the same order as the status codes.
        val sbKnowledgeStatusTitle = StringBuilder()
            .append("<font color=")
            .append(colorTextTheme)
            .append(" >")
            .append(requireContext().resources.getStringArray(R.array.ExpressKnowledgeStatus)[3])
            .append(":</font> ")
            .append("<font color=#0065C3>")
            .append(StatisticsProvider.getInstance(requireContext()).getStatusCount(3))
            .append("</font>")
        val knowledgeStatusTitle: String = sbKnowledgeStatusTitle.toString()
        binding.knowledgeStatusText.setText(HtmlCompat.fromHtml(knowledgeStatusTitle, HtmlCompat.FROM_HTML_MODE_LEGACY))
    }
}
