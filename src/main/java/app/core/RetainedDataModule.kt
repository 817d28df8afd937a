/*
 * Builds a UserMessageStore over the given preferences DataStore; each call makes a new store, so
 * any sharing is up to the caller.
 */
package app.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/**
 * The activity-retained component's module: it builds the stores that live as long as a retained
 * component.
 */
class RetainedDataModule {
    fun createPushSettings(dataStore: DataStore<Preferences>): UserMessageStore = UserMessageStore(dataStore)
}
