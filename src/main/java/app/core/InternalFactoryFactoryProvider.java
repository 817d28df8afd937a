/*
 * Creates a new ViewModelFactories.InternalFactoryFactory from a key map and a builder on each
 * call; the raw Map parameter is why the unchecked warning is suppressed.
 */
package app.core;

import java.util.Map;

/**
 * Makes the activity's view model factory source from its view model keys and a view model
 * component builder.
 */
public final class InternalFactoryFactoryProvider {
    private InternalFactoryFactoryProvider() {
    }

    @SuppressWarnings("unchecked")
    public static ViewModelFactories.InternalFactoryFactory create(Map keySet, ViewModelBuilder viewModelBuilder) {
        return new ViewModelFactories.InternalFactoryFactory(keySet, viewModelBuilder);
    }
}
