/*
 * Shows the failed-exam screen as a Compose bottom sheet hosted in a fragment. Dismissing the
 * sheet removes the fragment through NavigationHelper. The screen's first action opens
 * learning-plan setup at the date-choosing step and then closes the sheet, while the later action
 * only closes it.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.fenromex.pdd.ui.screens.learningplan.LearningPlanSetupActivity

class ExamFailedFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireActivity())
        composeView.setContent {
            ExamTheme {
                // Keyed on the fragment so the dismiss lambda keeps one identity across
                // recompositions.
                val navigateBack = remember(this@ExamFailedFragment) {
                    { NavigationHelper.removeFragment(this@ExamFailedFragment) }
                }
                bottomSheet(skipPartiallyExpanded = true, onDismiss = navigateBack) { onCloseClick ->
                    composeButtons(onCloseClick = onCloseClick)
                }
            }
        }
        return composeView
    }

    @Composable
    private fun composeButtons(onCloseClick: () -> Unit) {
        val openLearningPlan = remember(this, onCloseClick) {
            {
                // Runs before onCloseClick, so requireActivity is called before the sheet's close
                // path can lead to the fragment being removed.
                LearningPlanSetupActivity.start(requireActivity(), Route.ChooseDate, "failed_exam")
                onCloseClick()
            }
        }
        ExamFailedScreen(openLearningPlan, onLaterClick = onCloseClick)
    }
}
