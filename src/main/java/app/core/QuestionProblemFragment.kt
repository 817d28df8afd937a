/*
 * Shows a bottom sheet where the user reports a problem with a question. open() saves the
 * question's id in the default shared preferences and adds a new fragment over the activity's
 * content. onCreateView then reads that id back, looks up the question and hands it to a
 * ReportViewModel before building the Compose UI. The id travels only through preferences, so open
 * must run before the view is created, and the most recently saved id wins.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.exam.data.questions.questions.Question
import com.exam.data.remote_config.RemoteConfig

class QuestionProblemFragment : Fragment2() {

    lateinit var questionsProvider: QuestionsProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireActivity())
        val viewModel: ReportViewModel by viewModels()
        // If no id was ever saved, -1 is passed to getQuestion.
        viewModel.setQuestion(questionsProvider.getQuestion(getSavedQuestion(requireContext())))
        composeView.setContent {
            ExamTheme {
                bottomSheet(true, { NavigationHelper.removeFragment(this) }) { onCloseClick ->
                    LaunchedEffect(Unit) {
                        // LaunchedEffect(Unit) registers this observer once when it enters
                        // composition, not on every recomposition; each sentEvent emission closes
                        // the sheet.
                        viewModel.sentEvent.observe(viewLifecycleOwner) {
                            onCloseClick()
                        }
                    }
                    QuestionProblemScreen(
                        info = viewModel.reportState
                    )
                }
            }
        }
        return composeView
    }

    companion object {

        fun shouldShowProblemReport(testMode: TestMode, remoteConfig: RemoteConfig): Boolean{
            // Example: even with showProblemButton true, the result is false in TestMode.UkVideos.
            return remoteConfig.shareSettings.showProblemButton && testMode != TestMode.UkVideos
        }

        private fun getSavedQuestion(context: Context): Int {
            return context.getDefaultPrefs().getInt("pref_question_problem_saved_question", -1)
        }

        private fun saveSavedQuestion(context: Context, id: Int) {
            val editor: SharedPreferences.Editor =
                context.getDefaultPrefs().edit()
            editor.putInt("pref_question_problem_saved_question", id)
            editor.apply()
        }

        fun open(act: AppCompatActivity, fromQuestion: Question) {
            saveSavedQuestion(NavigationHelper.getExamApp(act), fromQuestion.id)
            val fragment = QuestionProblemFragment()
            // commitAllowingStateLoss lets the add go ahead after state is saved, but the fragment
            // can then be lost when the activity is restored.
            act.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, QuestionProblemFragment::class.simpleName)
                .commitAllowingStateLoss()
        }
    }
}
