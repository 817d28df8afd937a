/*
 * Builds a Preferences DataStore stored in the "offline_mode_setting" file, with no migrations. If
 * the file can't be parsed, its contents are replaced with empty preferences instead of the read
 * failing. DataStore allows only one active instance per file in a process, so callers should
 * create it once.
 */
package app.core

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile

object OfflineModeStore {
    fun createDataStore(ctx: Context): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences(it) },
        migrations = emptyList(),
        produceFile = { getOfflineModeFile(ctx) },
    )

    /**
     * The exception is ignored, and the result is always an empty preferences set.
     */
    private fun emptyPreferences(it: CorruptionException): Preferences =
        androidx.datastore.preferences.core.emptyPreferences()

    private fun getOfflineModeFile(context: Context) = context.preferencesDataStoreFile("offline_mode_setting")
}
