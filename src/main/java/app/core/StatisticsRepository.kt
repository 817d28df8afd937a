/*
 * Stores the user's test statistics in two preference stores. The private "STATICTICS_PREF" file
 * holds per-category counts, failed question ids and best results. The default preferences from
 * DateUtils2 hold the correctly answered ids and the finished-test count. The correct ids are read
 * once into one in-memory list, and each change to it is written back whole as a comma-joined
 * string. refreshProgress turns that list into a share of all questions, publishes it on a
 * StateFlow and signals a shared flow; it first runs during construction.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.exam.data.questions.questions.Question
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Locale

class StatisticsRepository(
    private val context: Context,
    private val questionsProvider: QuestionsProvider
) {

    companion object {
        private fun Int.toStringKey(): String = this.toString()
        private fun Question.matchesId(id: Int): Boolean = this.id == id
        private fun Int.toStringId(): String = this.toString()
    }

    /**
     * Share of correctly answered ids over all questions, set only by refreshProgress.
     */
    private val progressState = MutableStateFlow(0f)
    val progress = progressState.asStateFlow()

    /**
     * Carries a Unit after each refreshProgress; with no replay, only collectors active at that
     * moment see it.
     */
    private val updateEvents = MutableSharedFlow<Unit>()
    val progressFlow = updateEvents.asSharedFlow()

    /**
     * The category index goes in at %1$d, so category 3 gives "Theme3:Errors" and "Theme3:Tatal";
     * saved data is read under these exact strings.
     */
    private val errorsKeyFormat = "Theme%1\$d:Errors"
    private val totalKeyFormat = "Theme%1\$d:Tatal"
    private val failedMapKey = "FailedQuestions:Map"
    private val failedTotalKey = "FailedQuestions:Total"
    private val marathonRecordKey = "user_marathon_record"
    private val hardQuestionsRecordKey = "user_hard_questions_record"
    private val simulationAnswersKey = "user_new_simulation_record_answers"
    private val simulationTimeKey = "user_new_simulation_record_time"
    private val dpsRecordKey = "user_dps_record"
    private val successQuestionNumKey = "success_question_num"
    private val completeTestsCountKey = "complete_tests_count"

    /**
     * Returned when no simulation time is saved; updateBestTime treats it as "no time yet".
     */
    private val defaultTime = "0:00"

    /**
     * clearStats wipes only this store, so values kept in the default preferences survive it.
     */
    fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences("STATICTICS_PREF", Context.MODE_PRIVATE)
    }

    /**
     * Blank and non-numeric parts are dropped, so "4,,7,x" gives [4, 7]; a missing key gives an
     * empty list.
     */
    private fun loadSuccessQuestions(): MutableList<Int> {
        val saved = DateUtils2.getDefaultPrefs(context).getString(successQuestionNumKey, null)
        return saved?.split(',')
            ?.filter { it.isNotBlank() }
            ?.mapNotNull { it.toIntOrNull() }
            ?.toMutableList() ?: mutableListOf()
    }

    /**
     * The preferences are read only on first access, and every later call returns the same mutable
     * list.
     */
    private val lazyPreferences = lazy { loadSuccessQuestions() }

    fun getCachedSuccessQuestions(): MutableList<Int> = lazyPreferences.value

    fun saveSuccessQuestions(list: List<Int>) {
        val prefs = DateUtils2.getDefaultPrefs(context)
        prefs.edit {
            putString(successQuestionNumKey, list.joinToString(",") { it.toStringKey() })
        }
    }

    /**
     * This is the same list object as the lazy value, so changes made through
     * getCachedSuccessQuestions show up here.
     */
    private val successQuestions: MutableList<Int> = getCachedSuccessQuestions()

    fun countCompleteTests(): Int {
        return DateUtils2.getDefaultPrefs(context)
            .getInt(completeTestsCountKey, 0)
    }

    fun incrementCompleteTests() {
        DateUtils2.getDefaultPrefs(context)
            .edit {
                putInt(completeTestsCountKey, countCompleteTests() + 1)
            }
    }

    fun hasEnoughAnswers(): Boolean {
        // Counts correct ids plus failed ids that still exist in the question set.
        return (successQuestions.size + getFailedQuestions().size) >= 40
    }

    fun getAnsweredCount(): Int {
        return successQuestions.size + getFailedQuestions().size
    }

    fun saveSimulationRecord(questions: Int) {
        getPreferences().edit {
            // In short simulation mode the stored record is capped at 20
            putInt(
                simulationAnswersKey,
                if (FeatureFlags.isShortSimulation()) questions.coerceAtMost(20) else questions
            )
        }
    }

    fun getSimulationRecord(): Int {
        return getPreferences().getInt(simulationAnswersKey, 0)
    }

    fun saveSimulationTime(time: String) {
        getPreferences().edit { putString(simulationTimeKey, time) }
    }

    fun getSimulationTime(): String {
        return getPreferences().getString(simulationTimeKey, defaultTime)!!
    }

    /**
     * A right answer removes the id, and a wrong one adds it only once. For example, [5, 9]
     * becomes [9] after a right answer on 5; the string and its size are written together.
     */
    fun saveFailedQuestions(question: Question, isCorrect: Boolean) {
        val list = getFailedQuestions().toMutableList()
        if (isCorrect) {
            list.removeAll { question.matchesId(it) }
        } else {
            if (!list.contains(question.id)) {
                list.add(question.id)
            }
        }
        getPreferences().edit {
            putString(failedMapKey, list.joinToString(",") { it.toStringId() })
            putInt(failedTotalKey, list.size)
        }
    }

    fun getFailedQuestions(): List<Int> {
        val saved = getPreferences().getString(failedMapKey, null)
        if (saved != null) {
            // Only ids that still exist in the question set are returned
            return saved
                .removePrefix("[")
                .removeSuffix("]")
                .split(',')
                .filter { it.isNotBlank() }
                .map { it.trim().toInt() }
                .filter { num ->
                    questionsProvider.getAllQuestions().any { it.id == num }
                }
        }
        return emptyList()
    }

    /**
     * Category counts are updated first, then the failed-id list.
     */
    fun saveAnswerCount(question: Question, isCorrect: Boolean) {
        saveCategoryStats(question, isCorrect)
        saveFailedQuestions(question, isCorrect)
    }

    /**
     * A wrong answer raises both the errors and the total count, while a right one raises only the
     * total. For example, 3 errors of 10 become 4 of 11. A NumberFormatException leaves both
     * counts unchanged.
     */
    fun saveCategoryStats(question: Question, isCorrect: Boolean) {
        try {
            val categoryIndex = question.category
            val wrongKey = errorsKeyFormat.format(categoryIndex)
            val wrongCount = getPreferences().getInt(wrongKey, 0)
            val totalKey = totalKeyFormat.format(categoryIndex)
            val totalCount = getPreferences().getInt(totalKey, 0)

            getPreferences().edit {
                if (!isCorrect) {
                    putInt(errorsKeyFormat.format(categoryIndex), wrongCount + 1)
                }
                putInt(totalKeyFormat.format(categoryIndex), totalCount + 1)
            }
        } catch (e: NumberFormatException) {
        }
    }

    /**
     * The wrong answer is counted in analytics even when the id was not in the list.
     */
    fun deleteFromSuccessQuests(question: Question) {
        Analytics.incrementWrongAnswers()
        if (!successQuestions.contains(question.id)) return
        getCachedSuccessQuestions().remove(question.id)
        saveSuccessQuestions(successQuestions)
    }

    fun saveSuccessQuestion(question: Question) {
        Analytics.incrementRightAnswers()
        if (successQuestions.contains(question.id)) return
        getCachedSuccessQuestions().add(question.id)
        saveSuccessQuestions(successQuestions)
    }

    /**
     * The time is written as "%2s:%02d", so 125 seconds gives " 2:05". A higher score replaces
     * both the record and the time. On an equal score, the time is replaced when none is saved yet
     * or when the stored string compares greater than the new one.
     */
    fun updateBestTime(correctAnswers: Int, totalTimeSeconds: Int) {
        val bestScore = getSimulationRecord()
        val newTime = String.format(Locale.getDefault(), "%2s:%02d", totalTimeSeconds / 60, totalTimeSeconds % 60)
        if (bestScore < correctAnswers) {
            saveSimulationRecord(correctAnswers)
            saveSimulationTime(newTime)
        } else if (bestScore == correctAnswers) {
            val bestTime = getSimulationTime()
            if (bestTime == defaultTime) {
                saveSimulationTime(newTime)
            } else if (bestTime.compareTo(newTime) > 0) {
                saveSimulationTime(newTime)
            }
        }
    }

    fun saveHardQuestionsRecord(record: Int) {
        getPreferences().edit { putInt(hardQuestionsRecordKey, record) }
    }

    fun getHardQuestionsRecord(): Int {
        return getPreferences().getInt(hardQuestionsRecordKey, 0)
    }

    fun saveMarathonRecord(record: Int) {
        getPreferences().edit { putInt(marathonRecordKey, record) }
    }

    fun getMarathonRecord(): Int {
        return getPreferences().getInt(marathonRecordKey, 0)
    }

    /** The patrol-stop (DPS) test's best count of right answers. */
    fun dpsBestResult(): Int {
        return getPreferences().getInt(dpsRecordKey, 0)
    }

    fun saveDpsBestResult(record: Int) {
        getPreferences().edit { putInt(dpsRecordKey, record) }
    }

    /**
     * Stays 0 until cacheMarathonRecord is called, and later saves do not update it.
     */
    private var cachedMarathonRecord = 0

    fun cacheMarathonRecord() {
        cachedMarathonRecord = getMarathonRecord()
    }

    fun getCachedMarathonRecord(): Int {
        return cachedMarathonRecord
    }

    /** The older screens' forms: the learning progress (0..1) and the tests finished. */
    fun progress(): Float = progress.value

    /**
     * Gives the same number as countCompleteTests.
     */
    fun getServerResultStatAmount(): Int = countCompleteTests()

    /**
     * For example, 30 correct ids out of 600 questions gives 0.05. The emission is launched in a
     * new background scope, so the caller does not suspend.
     */
    fun refreshProgress() {
        progressState.value =
            successQuestions.size.toFloat() / questionsProvider.getAllQuestions().size
        CoroutineScope(Dispatchers2.background()).launch { updateEvents.emit(Unit) }
    }

    /**
     * Wipes the stats store, empties both the in-memory and the saved correct ids, resets
     * LevelEntry and sets progress back to 0, all before the callback runs. The finished-test
     * count in the default preferences is not cleared.
     */
    fun clearStats(onStatsCleared: () -> Unit) {
        getPreferences().edit().clear().apply()
        getCachedSuccessQuestions().clear()
        saveSuccessQuestions(emptyList())
        LevelEntry.reset(context)
        refreshProgress()
        onStatsCleared()
        Analytics.incrementResetStatCount()
    }

    /**
     * Returns the live list, so later changes to it show through.
     */
    fun getSuccessQuestions(): List<Int> {
        return successQuestions
    }

    /**
     * Runs after every property above is initialised, so successQuestions is already loaded when
     * progress is computed.
     */
    init {
        refreshProgress()
    }
}
