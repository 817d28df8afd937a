/*
 * Static entry that turns an activity's default factory into the component-aware one; the activity
 * must be a ComponentOwner whose component implements ActivityEntryPoint, or the casts throw
 * ClassCastException.
 */
package app.core;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Wraps an activity's default view model factory with the factory of its component, so view models
 * keyed in the graph are built by it and the rest by the default factory.
 */
public final class ViewModelFactoryWrapper {
    private ViewModelFactoryWrapper() {
    }

    public static ViewModelProvider.Factory wrap(ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
        ViewModelFactories.ActivityEntryPoint entryPoint =
                (ViewModelFactories.ActivityEntryPoint) ((ComponentOwner) activity).generatedComponent();
        return entryPoint.getHiltInternalFactoryFactory().fromActivity(activity, delegateFactory);
    }
}
