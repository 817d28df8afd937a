/*
 * Graph provider of the settings DataStore. provide() opens it through DataStoreModule under the
 * fixed name "locale".
 */
package app.core;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/**
 * The store of SettingsStore (theme, notifications, test options). Each call opens the store anew; the graph keeps one in a scoped provider.
 */
public final class LocaleDataStoreFactory {
    private LocaleDataStoreFactory() {
    }

    public static DataStore<Preferences> provide(Context context) {
        return DataStoreModule.namedDataStore(context, "locale");
    }
}
