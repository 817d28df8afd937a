/*
 * Hosts a Compose bottom sheet inside a fragment. The view model's dashboard state is drawn by
 * InfoPopupScreen. Dismissing the sheet removes the fragment, and the screen's action opens the
 * learning-plan setup screen on the benefits route.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import org.fenromex.pdd.ui.screens.learningplan.LearningPlanSetupActivity

internal class InfoPopupFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireActivity()).apply {
            val parentFragment = this@InfoPopupFragment
            // This is a fragment-scoped lazy delegate, so the view model is first created when the
            // composition reads it, not here.
            val viewModel by viewModels<InfoPopupViewModel>()
            setContent {
                ExamTheme {
                    // Remembered with the fragment as key, so each recomposition reuses one close
                    // lambda instead of building a new one.
                    val onClose = remember(parentFragment) { { parentFragment.removeSelf() } }
                    bottomSheet(skipPartiallyExpanded = true, onDismiss = onClose) {
                        val screenInfo = viewModel.dashboardState
                        val onAction: () -> Unit =
                            remember(parentFragment) {
                                {
                                    // requireActivity() runs when the action is invoked, so the
                                    // fragment must still be attached at that moment.
                                    LearningPlanSetupActivity.start(
                                        requireActivity(),
                                        Route.Benefits,
                                        "dailystreak",
                                    )
                                }
                            }
                        InfoPopupScreen(screenInfo, onAction, Modifier.fillMaxWidth())
                    }
                }
            }
        }
}
