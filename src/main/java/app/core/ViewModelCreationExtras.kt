/*
 * Stores a typed callback under Hilt's creation-callback key in CreationExtras, so
 * HiltViewModelFactory passes it a factory and receives the ViewModel.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

object ViewModelCreationExtras {

    @Suppress("UNCHECKED_CAST")
    fun <VMF> MutableCreationExtras.withCreationCallback(callback: (VMF) -> ViewModel): CreationExtras {
        // The cast to VMF is unchecked, so a mismatched type is not caught here.
        this[HiltViewModelFactory.CREATION_CALLBACK_KEY] = { factory: Any? -> callback(factory as VMF) }

        return this
    }

    /**
     * Copies read-only extras into new mutable extras and leaves the original unchanged.
     */
    fun <VMF> CreationExtras.withCreationCallback(callback: (VMF) -> ViewModel): CreationExtras =
        MutableCreationExtras(this).withCreationCallback(callback)

}
