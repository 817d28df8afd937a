/*
 * Builds the Preferences DataStore for hazard progress by passing the Context to
 * HazardDataStore.createDataStore. Its type is the one that HazardProgressStorageFactory.provide
 * takes.
 */
package app.core;

import android.content.Context;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/**
 * Each call builds a new DataStore; scoping, where the graph wants it, comes from the provider that
 * wraps this call.
 */
public final class HazardProgressDataStoreFactory {
    private HazardProgressDataStoreFactory() {
    }

    public static DataStore<Preferences> provide(Context context) {
        return HazardDataStore.INSTANCE.createDataStore(context);
    }
}
