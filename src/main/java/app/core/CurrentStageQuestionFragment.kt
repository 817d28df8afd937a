/*
 * Shows the current stage question as Compose content inside a fragment. Both the view model's
 * close stream and the content's own dismiss handling call removeFragment on this fragment, so
 * either path closes the screen.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.core.ac3

internal class CurrentStageQuestionFragment : BaseFragment() {
    private val viewModel: ChecklistProgressViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireActivity())

        // Each close request from the view model removes this fragment
        ac3.y(viewModel.closeRequests())
            .onEach { removeFragment(this@CurrentStageQuestionFragment) }
            .launchIn(lifecycleScope)

        view.setContent {
            ExamTheme {
                // The fragment itself is passed in so that the sheet's dismiss callback can remove
                // it.
                StageQuestionContent(this@CurrentStageQuestionFragment).renderContent()
            }
        }
        return view
    }
}
