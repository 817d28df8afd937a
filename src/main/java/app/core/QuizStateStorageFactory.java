/*
 * Wraps the given preferences DataStore in AppPreferences, its only constructor argument, so
 * whatever AppPreferences keeps lives in that store.
 */
package app.core;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/**
 * Each call builds a new AppPreferences over the given store.
 */
public final class QuizStateStorageFactory {
    private QuizStateStorageFactory() {
    }

    public static AppPreferences provide(DataStore<Preferences> dataStore) {
        return new AppPreferences(dataStore);
    }
}
