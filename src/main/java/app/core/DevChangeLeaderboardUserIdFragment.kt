/*
 * Hosts a Compose bottom sheet in which a user id is edited and submitted through UserIdViewModel.
 * The sheet closes once the view model posts a result, and dismissing it removes this fragment.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels

class DevChangeLeaderboardUserIdFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireActivity()).apply {
            // The viewModels delegate is lazy and belongs to the fragment, so the view model is
            // first created when the composition reads it.
            val viewModel by viewModels<UserIdViewModel>()
            setContent {
                ExamTheme {
                    bottomSheet(
                        skipPartiallyExpanded = true,
                        onDismiss = { NavigationHelper.removeFragment(this@DevChangeLeaderboardUserIdFragment) }
                    ) { onCloseClick ->
                        // Close the sheet whenever the view model posts a result
                        LaunchedEffect(Unit) {
                            // With LaunchedEffect(Unit), the observer is added once rather than on
                            // every recomposition. Binding it to viewLifecycleOwner stops it when
                            // the fragment's view is destroyed.
                            viewModel.result.observe(viewLifecycleOwner) { onCloseClick() }
                        }

                        // Typed text goes to updateUserId, and save goes to submitUserId, whose
                        // posted result triggers the close above.
                        DevChangeLeaderboardUserIdScreen(
                            userId = viewModel.getUserId(),
                            onUserIdChange = viewModel::updateUserId,
                            errorText = viewModel.getErrorMessage(),
                            onSaveIdClick = viewModel::submitUserId
                        )
                    }
                }
            }
        }
    }
}
