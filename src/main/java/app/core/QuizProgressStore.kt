/*
 * Stores two pieces of quiz progress in the checklist DataStore: how many points were passed, and
 * whether the current stage question was already shown. Each value can be read as a flow that
 * falls back to a default when nothing is stored. Each value is written through a suspending edit.
 */
package app.core

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The checklist progress DataStore that the checklist screens share. */
private val Context.dataStore get() = ChecklistDataStore.getDataStore(this)

class QuizProgressStore(private val context: Context) {
    
    // These key names identify values already saved on the device, so renaming one loses the
    // stored value.
    private val passedPointsKey = intPreferencesKey("passed_points_count")
    private val stageQuestionShownKey = booleanPreferencesKey("current_stage_question_shown")
    
    // Emits 0 until a count is saved, and emits again whenever the preferences change.
    fun observePassedPoints(): Flow<Int> = context.dataStore.data.map { prefs ->
        prefs[passedPointsKey] ?: 0
    }

    fun observeStageQuestionShown(): Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[stageQuestionShownKey] ?: false
    }
    
    // Overwrites the stored count as a whole, so callers pass the new total and not an increment.
    suspend fun setPassedPointsCount(count: Int) {
        context.dataStore.edit { prefs -> prefs[passedPointsKey] = count }
    }
    
    // Only ever sets the flag to true. Nothing in this class clears it.
    suspend fun markStageQuestionShown() {
        context.dataStore.edit { prefs -> prefs[stageQuestionShownKey] = true }
    }
}
