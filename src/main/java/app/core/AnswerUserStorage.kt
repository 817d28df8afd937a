/*
 * Keeps when the NPS and rate forms were last shown and which survey ids were already shown, all
 * in one Preferences DataStore. The observe methods expose these values as Flows, and the suspend
 * methods update them through edit transactions.
 */
package app.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AnswerUserStorage(
    private val dataStore: DataStore<Preferences>,
) {
    private val lastNpsFormTimeKey = longPreferencesKey("last_show_nps_form_time")
    private val lastRateFormTimeKey = longPreferencesKey("last_show_rate_form_time")
    private val showedSurveyIdsKey = stringSetPreferencesKey("showed_set_servey_id")

    /**
     * A missing key maps to 0L, so this flow emits 0 until saveNpsFormTime has run once.
     */
    fun observeLastNpsFormTime(): Flow<Long> =
        dataStore.data.map { it[lastNpsFormTimeKey] ?: 0L }

    fun observeLastRateFormTime(): Flow<Long> =
        dataStore.data.map { it[lastRateFormTimeKey] ?: 0L }

    fun observeShowedSurveyIds(): Flow<Set<String>> =
        dataStore.data.map { it[showedSurveyIdsKey] ?: emptySet() }

    /**
     * Stores the wall-clock time in epoch milliseconds at the moment of the call.
     */
    suspend fun saveNpsFormTime() {
        dataStore.edit { prefs ->
            prefs[lastNpsFormTimeKey] = System.currentTimeMillis()
        }
    }

    suspend fun saveRateFormTime() {
        dataStore.edit { prefs ->
            prefs[lastRateFormTimeKey] = System.currentTimeMillis()
        }
    }

    /**
     * The read and write of the set happen inside one edit transaction, so concurrent adds do not
     * drop ids. Adding an id already in the set leaves it unchanged.
     */
    suspend fun addShowedSurveyId(surveyId: String) {
        dataStore.edit { prefs ->
            val current = prefs[showedSurveyIdsKey] ?: emptySet()
            prefs[showedSurveyIdsKey] = current + surveyId
        }
    }
}
