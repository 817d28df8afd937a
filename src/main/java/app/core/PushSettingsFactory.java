/*
 * A static provider that hands the push-settings store to the module, which builds
 * UserMessageStore.
 */
package app.core;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/**
 * Each call builds a new UserMessageStore over the graph's push-settings store.
 */
public final class PushSettingsFactory {
    private PushSettingsFactory() {
    }

    public static UserMessageStore provide(RetainedDataModule module, DataStore<Preferences> dataStore) {
        // The module does the building; this method only forwards both arguments.
        return module.createPushSettings(dataStore);
    }
}
