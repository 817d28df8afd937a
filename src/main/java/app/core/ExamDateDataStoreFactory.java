/*
 * A static, stateless wrapper: provide() hands the context to
 * TicketsDataStores.INSTANCE.createDataStore and returns that store unchanged.
 */
package app.core;

import android.content.Context;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/**
 * Each call builds a new DataStore; scoping, where the graph wants it, comes from the provider that
 * wraps this call.
 */
public final class ExamDateDataStoreFactory {
    private ExamDateDataStoreFactory() {
    }

    public static DataStore<Preferences> provide(Context context) {
        return TicketsDataStores.INSTANCE.createDataStore(context);
    }
}
