/*
 * Exposes the two maps that ComponentViewModelFactory.create reads; a class must appear in exactly
 * one of them, or create throws.
 */
package app.core;

import androidx.lifecycle.ViewModel;

import java.util.Map;

/**
 * Component of one view model: providers of the plain view models and the factories of the
 * assisted ones, each keyed by view model class.
 */
public abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.internal.GeneratedComponent, dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    public abstract Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap();

    /**
     * Values are the assisted factory objects, which are passed to the creation callback.
     */
    public abstract Map<Class<?>, Object> getHiltViewModelAssistedMap();
}
