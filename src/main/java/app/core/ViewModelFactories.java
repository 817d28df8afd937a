/*
 * Decides how each requested view model is built. forFragment and ViewModelFactoryWrapper reach
 * InternalFactoryFactory through the component's entry point, which yields a
 * ComponentViewModelFactory over the platform's default factory. On each create, a class missing
 * from the key set goes to that default. A listed class gets a new ViewModelComponent and
 * ViewModelLifecycle, is taken from the component's plain or assisted map, and has the lifecycle's
 * clearing hooked to its own.
 */
package app.core;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * View model factories of the DI graph: a class listed in the activity component's view model keys
 * is built through a fresh view model component; any other class goes to the default factory.
 */
public final class ViewModelFactories {
    private ViewModelFactories() {
    }

    /**
     * Implemented by the activity component, so the activity bases reach the factory without
     * knowing the component's type.
     */
    public interface ActivityEntryPoint {
        InternalFactoryFactory getHiltInternalFactoryFactory();
    }

    /** Implemented by the fragment component, as ActivityEntryPoint is by the activity component. */
    public interface FragmentEntryPoint {
        InternalFactoryFactory getHiltInternalFactoryFactory();
    }

    /**
     * The view model factory of a Hilt fragment: its fragment component's factory over the
     * fragment's default one.
     */
    public static ViewModelProvider.Factory forFragment(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        // Both casts throw ClassCastException if the fragment is not a component owner or its
        // component lacks the entry point.
        return ((FragmentEntryPoint) ((ComponentOwner) fragment).generatedComponent())
                .getHiltInternalFactoryFactory().fromFragment(fragment, delegateFactory);
    }

    public static final class InternalFactoryFactory {
        /**
         * Only the keys are consulted, by containsKey in create; the values are never read.
         */
        private final Map<Class<?>, ?> keySet;
        private final ViewModelBuilder viewModelBuilder;

        public InternalFactoryFactory(Map<Class<?>, ?> keySet, ViewModelBuilder viewModelBuilder) {
            this.keySet = keySet;
            this.viewModelBuilder = viewModelBuilder;
        }

        public ViewModelProvider.Factory fromActivity(ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
            // Activity and fragment get the same kind of factory; only the delegate differs.
            return new ComponentViewModelFactory(keySet, Preconditions.checkNotNull(delegateFactory), viewModelBuilder);
        }

        public ViewModelProvider.Factory fromFragment(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
            return new ComponentViewModelFactory(keySet, Preconditions.checkNotNull(delegateFactory), viewModelBuilder);
        }
    }

    /**
     * Each keyed view model gets its own component and lifecycle; the lifecycle's listeners run when
     * that view model is cleared. An assisted view model is made by the creation callback in the
     * extras (the one withCreationCallback puts there) from its assisted factory.
     */
    public static final class ComponentViewModelFactory implements ViewModelProvider.Factory {
        private final Map<Class<?>, ?> keySet;
        private final ViewModelProvider.Factory delegateFactory;
        private final ViewModelBuilder viewModelBuilder;

        public ComponentViewModelFactory(Map<Class<?>, ?> keySet, ViewModelProvider.Factory delegateFactory,
                                         ViewModelBuilder viewModelBuilder) {
            this.keySet = keySet;
            this.delegateFactory = delegateFactory;
            this.viewModelBuilder = viewModelBuilder;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
            // Example: a class absent from keySet is handed to the delegate unchanged, with no
            // component built.
            if (!keySet.containsKey(modelClass)) {
                return delegateFactory.create(modelClass, extras);
            }
            // A fresh lifecycle per view model, so clearing one view model never fires another's
            // listeners.
            ViewModelLifecycle lifecycle = new ViewModelLifecycle();
            // The component must be built before its maps can be read. createSavedStateHandle
            // takes its owners from the extras and throws IllegalArgumentException when they are
            // missing.
            ViewModelComponent component = viewModelBuilder
                    .savedStateHandle(SavedStateHandleSupport.createSavedStateHandle(extras))
                    .viewModelLifecycle(lifecycle)
                    .build();
            javax.inject.Provider<ViewModel> provider = component.getHiltViewModelMap().get(modelClass);
            Object assistedFactory = component.getHiltViewModelAssistedMap().get(modelClass);
            Function1<Object, ViewModel> callback = extras.get(HiltViewModelFactory.CREATION_CALLBACK_KEY);
            ViewModel viewModel;
            // Each class must be in exactly one map, and the callback must be present exactly when
            // the class is assisted; every other pairing throws.
            if (assistedFactory == null) {
                if (callback != null) {
                    throw new IllegalStateException("Found creation callback but class " + modelClass.getName()
                            + " does not have an assisted factory.");
                }
                if (provider == null) {
                    throw new IllegalStateException("Expected the view model " + modelClass.getName()
                            + " in the view model map of its component but none was found.");
                }
                // Example: a listed class in the plain map with no callback is built by its
                // provider.
                viewModel = provider.get();
            } else {
                if (provider != null) {
                    throw new AssertionError("Found the view model " + modelClass.getName()
                            + " in both the view model map and the assisted factory map.");
                }
                if (callback == null) {
                    throw new IllegalStateException("The view model " + modelClass.getName()
                            + " needs assisted arguments but no creation callback was provided in CreationExtras.");
                }
                // The callback receives the assisted factory and returns the built view model.
                viewModel = callback.invoke(assistedFactory);
            }
            // Hooked after creation, so the component's cleared listeners run when this view
            // model's closeables are closed on clearing.
            viewModel.addCloseable((AutoCloseable) lifecycle::dispatchOnCleared);
            // cast throws ClassCastException if the built object is not of modelClass.
            return modelClass.cast(viewModel);
        }
    }
}
