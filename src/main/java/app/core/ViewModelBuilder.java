/*
 * Builder for a per-view-model component; each setter returns the builder, so
 * ComponentViewModelFactory chains them into build().
 */
package app.core;

import androidx.lifecycle.SavedStateHandle;

/**
 * Builds the component that creates one view model; both inputs must be set before build().
 */
public interface ViewModelBuilder {
    ViewModelBuilder savedStateHandle(SavedStateHandle handle);

    ViewModelBuilder viewModelLifecycle(ViewModelLifecycle lifecycle);

    ViewModelComponent build();
}
