/*
 * Delegates to DataStoreModule.namedDataStore with the fixed name quiz_state, the only argument
 * besides the context that chooses which store comes back.
 */
package app.core;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/**
 * The store of AppPreferences. Each call opens the store anew; the graph keeps one in a scoped provider.
 */
public final class QuizStateDataStoreFactory {
    private QuizStateDataStoreFactory() {
    }

    public static DataStore<Preferences> provide(Context context) {
        return DataStoreModule.namedDataStore(context, "quiz_state");
    }
}
