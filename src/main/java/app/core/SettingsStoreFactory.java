/*
 * Static, non-instantiable factory that hands the given DataStore to
 * DataStoreModule.createSettingsStore and returns the storage it builds.
 */
package app.core;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/**
 * Each call builds a new AnswerUserStorage over the graph's settings store.
 */
public final class SettingsStoreFactory {
    private SettingsStoreFactory() {
    }

    public static AnswerUserStorage provide(DataStoreModule module, DataStore<Preferences> dataStore) {
        return module.createSettingsStore(dataStore);
    }
}
