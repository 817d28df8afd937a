/*
 * Static factory that forwards the context to DataStoreModule.createSettingsDataStore; its private
 * constructor keeps it from being instantiated.
 */
package app.core;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/**
 * Each call opens the store anew; the graph keeps one in a scoped provider.
 */
public final class SettingsDataStoreFactory {
    private SettingsDataStoreFactory() {
    }

    public static DataStore<Preferences> provide(DataStoreModule module, Context context) {
        return module.createSettingsDataStore(context);
    }
}
