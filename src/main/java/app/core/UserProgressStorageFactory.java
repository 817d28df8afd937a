/*
 * Static provider that wraps the given preferences DataStore in a ThemeProgressRepository; the
 * private constructor keeps the class static-only.
 */
package app.core;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/**
 * Each call builds a new ThemeProgressRepository; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class UserProgressStorageFactory {
    private UserProgressStorageFactory() {
    }

    public static ThemeProgressRepository provide(DataStore<Preferences> dataStore) {
        return new ThemeProgressRepository(dataStore);
    }
}
