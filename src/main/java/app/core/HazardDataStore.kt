/*
 * Builds the preferences DataStore that holds hazard clip scores in the "hazard_data" file. It
 * runs the legacy migration before the first read and replaces corrupt data with empty
 * preferences.
 */
package app.core

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

object HazardDataStore {
    /**
     * The DataStore library allows only one active instance per file in a process, so create this
     * once and share it.
     */
    fun createDataStore(ctx: Context): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        corruptionHandler = ReplaceFileCorruptionHandler(
            produceNewData = ::emptyOnCorruption
        ),
        migrations = listOf(LegacyPrefsMigration(ctx, "pref_hazard_score_")),
        produceFile = { ctx.dataStoreFile() }
    )

    /**
     * All stored scores are discarded here, so the read succeeds instead of failing.
     */
    private fun emptyOnCorruption(e: CorruptionException): Preferences = emptyPreferences()
}

// Helper extension to get the data store file
private fun Context.dataStoreFile(): File = preferencesDataStoreFile("hazard_data")
