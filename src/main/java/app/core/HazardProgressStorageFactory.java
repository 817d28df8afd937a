/*
 * Wraps a Preferences DataStore as a DataStorage through HazardModule.provideMainDataStorage.
 * HazardRepositoryFactory and the activity injectors take this same DataStorage type.
 */
package app.core;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/**
 * Each call builds a new DataStorage; scoping, where the graph wants it, comes from the provider
 * that wraps this call.
 */
public final class HazardProgressStorageFactory {
    private HazardProgressStorageFactory() {
    }

    public static DataStorage provide(DataStore<Preferences> dataStore) {
        return HazardModule.INSTANCE.provideMainDataStorage(dataStore);
    }
}
