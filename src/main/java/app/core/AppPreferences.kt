/*
 * Reads and writes app settings in a Preferences DataStore. These are whether scroll is shown in
 * horizontal mode and when the rate-app prompt was last shown. Each one is read as a Flow mapped
 * from dataStore.data and written by a suspend setter that wraps edit, so each write reaches
 * active collectors.
 */
package app.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AppPreferences(private val dataStore: DataStore<Preferences>){

    /**
     * The key's name string identifies the stored value, so renaming it drops what was saved
     * before.
     */
    private val shouldShowScrollKey = booleanPreferencesKey("should_show_scroll_in_horizontal_mode")

    private val shownStoryIdsKey = stringSetPreferencesKey("shown_in_app_story_ids")

    private val rateAppLastShownTimeKey = longPreferencesKey("rate_app_last_shown_time")

    // Scroll is shown until explicitly disabled
    val shouldShowScrollFlow: Flow<Boolean> = dataStore.data.map { preferences ->
        preferences[shouldShowScrollKey] ?: true
    }

    /**
     * Emits null until setRateAppLastShownTime has stored a time.
     */
    val rateAppLastShownTimeFlow: Flow<Long?> = dataStore.data.map { preferences -> preferences[rateAppLastShownTimeKey] }


    suspend fun setRateAppLastShownTime(time: Long) {
        dataStore.edit { preferences ->
            preferences[rateAppLastShownTimeKey] = time
        }
    }

    suspend fun setShouldShowScroll(shouldShow: Boolean) {
        dataStore.edit { preferences ->
            preferences[shouldShowScrollKey] = shouldShow
        }
    }
}
