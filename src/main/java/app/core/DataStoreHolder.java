/*
 * Asks the factory for a settings store over dataStore, passes it through Checks.requireValue and
 * casts it to AnswerUserStorage.
 */
package app.core;

import androidx.datastore.core.DataStore;

public abstract class DataStoreHolder implements Provider {
    public static AnswerUserStorage createStore(DataStoreModule factory, DataStore dataStore) {
        return (AnswerUserStorage) Checks.requireValue(factory.createSettingsStore(dataStore));
    }
}
