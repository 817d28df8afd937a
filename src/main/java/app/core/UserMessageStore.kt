/*
 * Stores a DownloadStatus as an int code under one Preferences DataStore key and reads the current
 * value once per call.
 */
package app.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class UserMessageStore(private val dataStore: DataStore<Preferences>) {

    suspend fun loadMessageId(): DownloadStatus? {
        return dataStore.data
            .map {
                val id = it[USER_MESSAGE_ID_KEY]
                // A missing id means the offline-mode offer only while the feature flag is on;
                // otherwise it falls back to fromCode(0).
                if (id == null && IS_FEATURE_ENABLED) DownloadStatus.OfferOfflineMode else DownloadStatus.fromCode(id ?: 0)
            }
            .first()
    }

    suspend fun saveMessageId(value: DownloadStatus?) {
        dataStore.edit {
            // Null is stored as -1, not removed, so a later load gets fromCode(-1) instead of the
            // missing-id offer.
            it[USER_MESSAGE_ID_KEY] = value?.code ?: -1
        }
    }

    companion object {
        /**
         * The flag is read once when the companion is initialized, so later flag changes are not
         * seen here.
         */
        private val IS_FEATURE_ENABLED = FeatureFlags.current.isEnabled()
        private val USER_MESSAGE_ID_KEY = intPreferencesKey("user_message_id")

        fun isFeatureEnabled(): Boolean = IS_FEATURE_ENABLED
    }
}
