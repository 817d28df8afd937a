/*
 * Static factory that builds a new FirstLaunchHintStore from the given context on every call.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new FirstLaunchHintStore over the app's preference store.
 */
public final class ExpressProgressStorageFactory {
    private ExpressProgressStorageFactory() {
    }

    public static FirstLaunchHintStore provide(Context context) {
        return new FirstLaunchHintStore(context);
    }
}
