/*
 * Keeps integer ticket values per index and a once-shown hint flag in a Preferences DataStore.
 * Flows re-emit on every store change, while getTicket reads one snapshot; absent keys read as 0
 * or false. clearAll removes every key, the hint flag included.
 */
package app.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class TicketPreferences(private val dataStore: DataStore<Preferences>) {
    companion object {
        /**
         * Index 3 maps to key name ticket_3, so each index is stored separately.
         */
        fun ticketKey(index: Int): Preferences.Key<Int> = intPreferencesKey("ticket_$index")
    }

    private val hintKey = booleanPreferencesKey(name = "allowed_mistakes_hint_shown")

    suspend fun setTicket(index: Int, value: Int) {
        dataStore.edit { preferences ->
            preferences[ticketKey(index)] = value
        }
    }

    fun observeTicket(index: Int) = dataStore.data.map { data ->
        data[ticketKey(index)] ?: 0
    }

    suspend fun getTicket(index: Int): Int = dataStore.data.first()[ticketKey(index)] ?: 0

    fun observeHintShown() = dataStore.data.map { data ->
        data[hintKey] ?: false
    }

    suspend fun markHintShown() {
        dataStore.edit { preferences ->
            preferences[hintKey] = true
        }
    }

    suspend fun clearAll() {
        dataStore.edit { preferences -> preferences.clear() }
    }
}
