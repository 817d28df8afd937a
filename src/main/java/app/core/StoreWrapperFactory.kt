/*
 * Builds a UserMessageStore around a given preferences DataStore and holds no state itself.
 */
package app.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

class StoreWrapperFactory {

    fun create(dataStore: DataStore<Preferences>): UserMessageStore {
        return UserMessageStore(dataStore)
    }
}
