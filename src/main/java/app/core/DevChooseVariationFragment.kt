/*
 * Builds a Compose view that renders DevChooseVariationScreen inside a bottom sheet, fed by the
 * item state of an ItemSelectionViewModel scoped to this fragment. Dismissing the sheet removes
 * the fragment through NavigationHelper.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class DevChooseVariationFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The ComposeView uses the activity as its context instead of the inflater's context.
        return ComposeView(requireActivity()).apply {
            // The fragment itself owns the view model store
            val owner: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { this@DevChooseVariationFragment }
            // The view model is resolved lazily, the first time the composition reads it. Its
            // store, creation extras and factory all come from the fragment. If the fragment does
            // not implement HasDefaultViewModelProviderFactory, empty extras and the fragment's
            // default factory are used instead.
            val viewModel: ItemSelectionViewModel by this@DevChooseVariationFragment.createViewModelLazy(
                ItemSelectionViewModel::class,
                { owner.value.viewModelStore },
                {
                    (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                        ?: CreationExtras.Empty
                }, {
                    (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                        ?: defaultViewModelProviderFactory
                })
            setContent {
                ExamTheme {
                    val closeScreen = { NavigationHelper.removeFragment(this@DevChooseVariationFragment) }
                    bottomSheet(true, closeScreen) {
                        DevChooseVariationScreen(viewModel.itemsState)
                    }
                }
            }
        }
    }
}
