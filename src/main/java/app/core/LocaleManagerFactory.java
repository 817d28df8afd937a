/*
 * Graph provider of SettingsStore. provide() passes the context, the Preferences DataStore and the
 * coroutine scope to the constructor, which takes the DataStore first.
 */
package app.core;

import android.content.Context;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import kotlinx.coroutines.CoroutineScope;

/**
 * Each call builds a new SettingsStore; scoping, where the graph wants it, comes from the provider
 * that wraps this call.
 */
public final class LocaleManagerFactory {
    private LocaleManagerFactory() {
    }

    public static SettingsStore provide(Context context, DataStore<Preferences> dataStore, CoroutineScope scope) {
        return new SettingsStore(dataStore, context, scope);
    }
}
