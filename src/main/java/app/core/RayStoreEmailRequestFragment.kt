package app.core

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment

/**
 * Fragment that asks the user for an email address in a Compose bottom sheet
 * and passes it to the view model when the sheet is closed.
 */
class RayStoreEmailRequestFragment : Fragment() {
    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The activity, not the fragment, hosts the view model, so the submitted email outlives
        // this fragment's removal.
        val ctx = requireActivity()
        // Email entered in the dialog, submitted when the sheet is closed
        var newEmail: String? = null
        return androidx.compose.ui.platform.ComposeView(ctx).apply {
            setContent {
                ContentContainer {
                    // Closing the sheet by back or by a callback always submits, so a null email
                    // is passed when the user closes without entering one.
                    bottomSheet(skipPartiallyExpanded = true, onDismiss = {
                        val activity = requireActivity()
                        val viewModel: PaywallViewModel by activity.viewModels()
                        viewModel.submitEmail(newEmail)
                        NavigationHelper.removeFragment(this@RayStoreEmailRequestFragment)
                    }) {
                        // The email is stored before closing so the back action reads it; swapping
                        // these two steps would submit the old value.
                        CloseableDialog(
                            onClose = it,
                            onEmailEntered = { email ->
                                newEmail = email
                                it()
                            }
                        )
                    }
                }
            }
        }
    }
}
