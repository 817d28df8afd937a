/*
 * Builds the preferences DataStore kept in the "tickets_data" file and carries old scores over
 * from the "MaxScore" shared preferences. The migration copies each entry whose key is "max score"
 * followed by a number into the matching ticket key, and afterwards clears the old preferences.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile

internal object TicketsDataStores {
    fun createDataStore(ctx: Context): DataStore<Preferences> {
        val sharedPreferences = ctx.getSharedPreferences("MaxScore", Context.MODE_PRIVATE)
        return PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler {
                // A corrupted file is replaced by empty preferences, so all stored ticket data is
                // reset rather than failing the read.
                emptyPreferences()
            },
            migrations = listOf(MaxScoreMigration(sharedPreferences, "max score")),
            produceFile = { ctx.preferencesDataStoreFile("tickets_data") },
        )
    }

    private class MaxScoreMigration(
        private val sharedPreferences: SharedPreferences,
        private val prefix: String
    ) : DataMigration<Preferences> {
        /**
         * Runs whenever the old preferences hold any entry, including ones without the prefix,
         * since cleanUp then empties them all.
         */
        override suspend fun shouldMigrate(currentData: Preferences): Boolean =
            sharedPreferences.all.isNotEmpty()

        override suspend fun migrate(currentData: Preferences): Preferences = currentData
            .toMutablePreferences()
            .apply {
                sharedPreferences.all
                    .filterKeys { it.startsWith(prefix) }
                    .forEach { (key, value) ->
                        when (val index = key.removePrefix(prefix).toIntOrNull()) {
                            null -> null
                            else -> set(
                                key = TicketPreferences.ticketKey(index),
                                value = value as Int
                            )
                        }
                    }
            }
            .toPreferences()

        /**
         * Clearing after a finished migration makes shouldMigrate return false on later opens.
         */
        override suspend fun cleanUp() {
            sharedPreferences.edit().clear().apply()
        }
    }
}
