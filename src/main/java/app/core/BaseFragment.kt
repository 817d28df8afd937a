/*
 * Fragments on this base share their host activity's view-model factory.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Base of the fragments laid over an activity (sheets, popups). Their view models are built by the
 * host activity's factory, which knows the app's dependencies.
 */
abstract class BaseFragment : Fragment() {
    /**
     * Read when a view model is first requested. requireActivity throws while the fragment is
     * detached, so view models can only be requested after attach.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
}
