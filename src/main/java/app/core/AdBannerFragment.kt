/*
 * Shows a Compose bottom sheet whose content comes from AdBannerViewModel. The view model
 * publishes the user's choice as a banner action, and a LaunchedEffect keyed on that action runs
 * once for each new value. The fragment removes itself after it handles an action or when the
 * sheet is dismissed.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The remote-config ad (cust-dev) banner that the result screen opens over itself: the banner's
 * title and answer buttons in a bottom sheet. A button with a link opens it; any button, like
 * dismissing the sheet, closes the popup.
 */
internal class AdBannerFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireActivity()).apply {
            val parentFragment = this@AdBannerFragment
            // The delegate is resolved on the fragment, not on the ComposeView, so the view model
            // is scoped to this fragment and lives as long as the popup does.
            val viewModel by viewModels<AdBannerViewModel>()
            setContent {
                ExamTheme {
                    val action = viewModel.banner.collectAsStateWithLifecycle().value
                    LaunchedEffect(action) {
                        // Null is the idle state, both at the start and after clearBanner, so it
                        // must not close the popup.
                        if (action == null) return@LaunchedEffect
                        if (action is BannerAction.OpenLink) requireActivity().openUrl(action.url)
                        // The shared action is reset before the fragment removes itself.
                        viewModel.clearBanner()
                        parentFragment.removeSelf()
                    }
                    bottomSheet(skipPartiallyExpanded = true, onDismiss = { parentFragment.removeSelf() }) {
                        CustDevResultScreen(viewModel.bannerInfo, Modifier.fillMaxWidth())
                    }
                }
            }
        }
}
