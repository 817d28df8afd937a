/*
 * Turns a preferences DataStore into TicketPreferences through TicketModule.createTicketsStorage;
 * by type, it takes what ExamDateDataStoreFactory returns.
 */
package app.core;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/**
 * Each call builds a new TicketPreferences; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class ExamDateStorageFactory {
    private ExamDateStorageFactory() {
    }

    public static TicketPreferences provide(DataStore<Preferences> dataStore) {
        return TicketModule.INSTANCE.createTicketsStorage(dataStore);
    }
}
