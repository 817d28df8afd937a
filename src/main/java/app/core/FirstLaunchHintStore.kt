/*
 * Keeps a boolean flag in the preferences DataStore returned by getExpressDataStore: hintShownFlow
 * maps each preferences snapshot to the flag, and markHintShown sets it to true.
 */
package app.core

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirstLaunchHintStore(private val ctx: Context) {
    private val firstLaunchKey = booleanPreferencesKey("first_launch_hint_shown")

    fun hintShownFlow(): Flow<Boolean> {
        val data = ctx.getExpressDataStore().data
        return object : Flow<Boolean> {
            /**
             * A missing key emits false, so the hint counts as not shown until markHintShown has
             * been called.
             */
            override suspend fun collect(collector: FlowCollector<Boolean>) {
                data
                    .collect { prefs -> collector.emit(prefs[firstLaunchKey] ?: false) }
            }
        }
    }

    suspend fun markHintShown() {
        ctx.getExpressDataStore().edit { prefs ->
            prefs[firstLaunchKey] = true
        }
    }
}
