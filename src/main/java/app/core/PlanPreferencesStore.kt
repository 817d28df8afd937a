package app.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.edit
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Persists plan and daily-task state in a Preferences DataStore. Plan-wide values use fixed keys,
 * while daily values use keys built from DateUtils.formatDay(date), so each formatted day keeps
 * its own set. Every setter runs as its own edit transaction. Every observer maps the data stream
 * and applies distinctUntilChanged, so it only re-emits when its own value changes.
 */
class PlanPreferencesStore(private val dataStore: DataStore<Preferences>) {
    private val selectedExamDateKey = longPreferencesKey("plan_selected_date_for_exam")
    private val planCreateCountKey = intPreferencesKey("plan_create_count")
    private val planHintShownKey = booleanPreferencesKey("plan_hint_shown")
    private val canShowExamPassedKey = booleanPreferencesKey("plan_can_show_exam_passed_question")

    // Переменные, относящиеся к началу или завершению плана:
    companion object {
        // These keys are public, unlike the instance keys. They are not in the keep list of
        // clearDailyTaskKeys, so that method removes them.
        val PLAN_START_DATE_KEY = longPreferencesKey("plan_start_date")
        val PLAN_START_PROGRESS_KEY = floatPreferencesKey("plan_start_progress")
        val PLAN_END_DATE_KEY = longPreferencesKey("plan_end_date")
    }

    /**
     * Emits the canShowExamPassedKey flag, or false when it is unset. It does not react to writes
     * that leave this flag unchanged.
     */
    val planFlow: Flow<Boolean> = dataStore.data.map { it[canShowExamPassedKey] ?: false }.distinctUntilChanged()

    // Ежедневные задания

    private fun dailyCompleteInfoShownKey(date: Date) =
        booleanPreferencesKey("daily_task_${DateUtils.formatDay(date)}_complete_info_shown")

    /**
     * Two dates that formatDay renders the same share one key, so for example two times on the
     * same day add to the same counter.
     */
    private fun dailyCompleteSecondsKey(date: Date) =
        intPreferencesKey("daily_task_${DateUtils.formatDay(date)}_complete_seconds")

    private fun dailyNoPlanCompleteQuestionsKey(date: Date) =
        intPreferencesKey("daily_task_${DateUtils.formatDay(date)}_no_plan_complete_questions")

    private fun dailyQuestionsAtStartKey(date: Date) =
        intPreferencesKey("daily_task_${DateUtils.formatDay(date)}_questions_at_start")

    private fun dailyTargetQuestionsKey(date: Date) =
        intPreferencesKey("daily_task_${DateUtils.formatDay(date)}_target_questions")

    private fun dailyTargetSecondsKey(date: Date) =
        intPreferencesKey("daily_task_${DateUtils.formatDay(date)}_target_seconds")

    /**
     * The read and the write happen inside one edit, and DataStore runs edits one after another,
     * so concurrent calls accumulate. For example, a stored 120 plus 30 gives 150, and an unset
     * value plus 30 gives 30.
     */
    suspend fun addCompleteSeconds(date: Date, seconds: Int) {
        dataStore.edit {
            val current = it[dailyCompleteSecondsKey(date)] ?: 0
            it[dailyCompleteSecondsKey(date)] = current + seconds
        }
    }

    /**
     * Accumulates in the same way as addCompleteSeconds, but in a separate per-day counter.
     */
    suspend fun addNoPlanCompleteQuestions(date: Date, questions: Int) {
        dataStore.edit {
            val current = it[dailyNoPlanCompleteQuestionsKey(date)] ?: 0
            it[dailyNoPlanCompleteQuestionsKey(date)] = current + questions
        }
    }

    fun observePlanCreateCount(): Flow<Int> =
        dataStore.data.map { preferences -> preferences[planCreateCountKey] ?: 0 }.distinctUntilChanged()

    /**
     * The end date is stored as a long and rebuilt with Date(long). The flow emits null until
     * copyExamDateToPlanEnd has run.
     */
    fun observePlanEndDate(): Flow<Date?> =
        dataStore.data.map { preferences -> preferences[PLAN_END_DATE_KEY]?.let { Date(it) } }.distinctUntilChanged()

    fun observePlanHintShown(): Flow<Boolean> =
        dataStore.data.map { preferences -> preferences[planHintShownKey] ?: false }.distinctUntilChanged()

    fun observeSelectedExamDate(): Flow<Date?> =
        dataStore.data.map { preferences -> preferences[selectedExamDateKey]?.let { Date(it) } }.distinctUntilChanged()

    fun observePlanStartDate(): Flow<Date?> =
        dataStore.data.map { it[PLAN_START_DATE_KEY]?.let { Date(it) } }.distinctUntilChanged()

    fun observePlanStartProgress(): Flow<Float> =
        dataStore.data.map { it[PLAN_START_PROGRESS_KEY] ?: 0.0F }.distinctUntilChanged()

    fun observeCompleteInfoShown(date: Date): Flow<Boolean> =
        dataStore.data.map { it[dailyCompleteInfoShownKey(date)] ?: false }.distinctUntilChanged()

    /**
     * Returns Int? with no default, unlike observeNoPlanCompleteQuestions, so callers can tell a
     * day with nothing recorded from a recorded zero.
     */
    fun observeCompleteSeconds(date: Date): Flow<Int?> =
        dataStore.data.map { it[dailyCompleteSecondsKey(date)] }.distinctUntilChanged()

    fun observeNoPlanCompleteQuestions(date: Date): Flow<Int> =
        dataStore.data.map { it[dailyNoPlanCompleteQuestionsKey(date)] ?: 0 }.distinctUntilChanged()

    fun observeQuestionsAtStart(date: Date): Flow<Int?> =
        dataStore.data.map { it[dailyQuestionsAtStartKey(date)] }.distinctUntilChanged()

    fun observeTargetQuestions(date: Date): Flow<Int?> =
        dataStore.data.map { it[dailyTargetQuestionsKey(date)] }.distinctUntilChanged()

    fun observeTargetSeconds(date: Date): Flow<Int?> =
        dataStore.data.map { it[dailyTargetSecondsKey(date)] }.distinctUntilChanged()

    /**
     * An unset count becomes 1.
     */
    suspend fun incrementPlanCreateCount() {
        dataStore.edit {
            val count = it[planCreateCountKey] ?: 0
            it[planCreateCountKey] = count + 1
        }
    }

    suspend fun setCanShowExamPassed(canShow: Boolean) {
        dataStore.edit { it[canShowExamPassedKey] = canShow }
    }

    suspend fun markPlanHintShown() {
        dataStore.edit { it[planHintShownKey] = true }
    }

    /**
     * The value read back by observeSelectedExamDate passes through Date(long), so toMillis must
     * produce the value that Date(long) expects for the round trip to hold.
     */
    suspend fun setSelectedExamDate(date: Date) {
        dataStore.edit {
            it[selectedExamDateKey] = date.toMillis()
        }
    }

    suspend fun setPlanStartDate(date: Date) {
        dataStore.edit {
            it[PLAN_START_DATE_KEY] = date.toMillis()
        }
    }

    suspend fun setPlanStartProgress(progress: Float) {
        dataStore.edit {
            it[PLAN_START_PROGRESS_KEY] = progress
        }
    }

    suspend fun markCompleteInfoShown(date: Date) {
        dataStore.edit {
            it[dailyCompleteInfoShownKey(date)] = true
        }
    }

    /**
     * Precondition: an exam date must have been set. Without one, the !! throws inside edit,
     * nothing is written and the count is not incremented.
     */
    suspend fun copyExamDateToPlanEnd() {
        dataStore.edit {
            val examDate = it[selectedExamDateKey]!!
            it[PLAN_END_DATE_KEY] = examDate
        }
        // This is a second, separate transaction. If the first edit succeeds and this one fails,
        // the end date stays set while the count is unchanged.
        incrementPlanCreateCount()
    }

    // Удаляет все ключи, кроме даты экзамена, счётчика созданных планов и флага вопроса о сданном экзамене
    suspend fun clearDailyTaskKeys() {
        // Besides daily keys for every date, this also removes the plan start date, start
        // progress, end date and the hint-shown flag.
        dataStore.edit { prefs ->
            val keysToKeep = listOf(
                selectedExamDateKey,
                planCreateCountKey,
                canShowExamPassedKey
            )
            // filterNot builds a new list before forEach runs, so removing keys does not change
            // the collection being iterated.
            prefs.asMap().keys
                .filterNot { it in keysToKeep }
                .forEach { key ->
                    prefs.remove(key)
                }
        }
    }

    /**
     * Overwrites the stored value rather than accumulating, as do the other per-day setters below.
     */
    suspend fun setQuestionsAtStart(date: Date, questions: Int) {
        dataStore.edit {
            it[dailyQuestionsAtStartKey(date)] = questions
        }
    }

    suspend fun setTargetQuestions(date: Date, questions: Int) {
        dataStore.edit {
            it[dailyTargetQuestionsKey(date)] = questions
        }
    }

    /**
     * Replaces any earlier target for the same formatted day.
     */
    suspend fun setTargetSeconds(date: Date, seconds: Int) {

        dataStore.edit {
            it[dailyTargetSecondsKey(date)] = seconds
        }
    }
}
