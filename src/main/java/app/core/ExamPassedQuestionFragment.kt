/*
 * Asks in a bottom sheet whether the user passed the exam, logs analytics with the days since the
 * date read from learningPlanRepository, and routes to the next screen. The answer handlers record
 * the choice in passed and close the sheet. onContinueClick, the sheet's dismiss handler, clears
 * stored answers and progress. It then opens ExamPassedActivity or adds ExamFailedFragment,
 * depending on passed, and removes this fragment.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.core.n02
import org.fenromex.pdd.ui.screens.exampassed.ExamPassedActivity
import java.util.Date
import java.util.concurrent.TimeUnit

class ExamPassedQuestionFragment : Hilt_ExamPassedQuestionFragment() {
    lateinit var learningPlanRepository: PlanRepository
    private var passed = false

    /**
     * Takes the first value from observeTotal as the pass date and counts whole days from its
     * startOfDay to today's startOfDay; returns 0 when there is no date.
     */
    private suspend fun daysSincePassed(): Int {
        val passedDate = learningPlanRepository.observeTotal().first()
        if (passedDate != null) {
            val startPassed = passedDate.startOfDay().time
            val startNow = Date().startOfDay().time
            // convert truncates toward zero, so a 36-hour gap gives 1, and a date later than today
            // gives zero or a negative count.
            val daysBetween = TimeUnit.DAYS.convert(startNow - startPassed, TimeUnit.MILLISECONDS)
            return daysBetween.toInt()
        } else {
            return 0
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = ComposeView(requireActivity())
        // Runs in a scope not tied to the fragment's lifecycle, so the view is returned without
        // waiting for the log.
        CoroutineScope(n02.b()).launch {
            Analytics.logPlanExamPassedShown(daysAfterExam = daysSincePassed())
        }
        view.setContent {
            ExamTheme {
                bottomSheet(
                    skipPartiallyExpanded = true,
                    onDismiss = { onContinueClick() }
                ) { onClose ->
                    ExamPassedQuestion(
                        info = ExamResultCallbacks(
                            onPassed = {
                                onPassedClick(onClose)
                            },
                            onFailed = { onNotPassedClick(onClose) }
                        )
                    )
                }
            }
        }
        return view
    }

    private fun onContinueClick() {
        // The clearing runs asynchronously, so the navigation below does not wait for it to
        // finish.
        CoroutineScope(n02.b()).launch {
            learningPlanRepository.clearAnswers()
            learningPlanRepository.clearProgress()
        }
        // passed starts false, so dismissing without an answer leads to ExamFailedFragment.
        if (passed) {
            if (FeatureFlags.shouldShowExamPassedScreen()) {
                openActivity(requireActivity(), ExamPassedActivity::class.java)
            }
        } else {
            addFragment(ExamFailedFragment(), requireActivity() as AppCompatActivity)
        }
        removeFragment(this)
    }

    private fun onPassedClick(onClose: () -> Unit) {
        // Set before onClose because onContinueClick reads passed to choose the next screen.
        passed = true
        onClose()
        CoroutineScope(n02.b()).launch {
            Analytics.logPlanExamPassedAnswered(
                daysAfterExam = daysSincePassed(),
                answer = true
            )
        }
    }

    private fun onNotPassedClick(onClose: () -> Unit) {
        passed = false
        onClose()
        CoroutineScope(n02.b()).launch {
            Analytics.logPlanExamPassedAnswered(
                daysAfterExam = daysSincePassed(),
                answer = false
            )
        }
    }
}
