/*
 * Stores quiz progress in a Preferences DataStore: for each theme and part, the sets of question
 * numbers answered correctly and wrongly, and for each theme, running counts of answers and
 * mistakes. Writers work inside dataStore.edit, reading the current set or count, changing it and
 * writing it back in one transaction. Readers wrap dataStore.data in small Flow classes that pick
 * one key from each Preferences snapshot and emit it, with an empty list or zero as the default.
 * Question numbers are stored as strings, because Preferences holds sets only as Set<String>, and
 * are parsed back to Int on read.
 */
package app.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey as intKey
import androidx.datastore.preferences.core.stringSetPreferencesKey as stringSetKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThemeProgressRepository(
    private val dataStore: DataStore<Preferences>,
) {

    /**
     * Key names embed theme and part, so theme 1 and part 2 give
     * theme_part_complete_questions_1_2; readers and writers here build keys only through these
     * functions, so they reach the same entries.
     */
    companion object Keys {
        fun completedQuestionsKey(theme: Int, part: Int) =
            stringSetKey("theme_part_complete_questions_${theme}_${part}")

        fun mistakesKey(theme: Int, part: Int) =
            stringSetKey("theme_part_mistakes_${theme}_${part}")

        fun totalAnswersCountKey(theme: Int) =
            intKey("theme_total_answers_count_$theme")

        fun mistakesCountKey(theme: Int) =
            intKey("theme_mistakes_count_$theme")
    }

    /**
     * Adds each question to the completed set and removes it from the mistakes set, so the two
     * sets stay disjoint for these questions; a repeated question in the list changes nothing
     * more, since both are sets.
     */
    suspend fun markQuestionsCorrect(theme: Int, part: Int, questions: List<Int>) {
        // The stored sets are read-only, so each one is copied with toMutableSet, or started empty
        // when the key is absent.
        dataStore.edit { prefs ->
            val completeQuestions = prefs[Keys.completedQuestionsKey(theme, part)]
                ?.toMutableSet()
                ?: mutableSetOf()

            val mistakes = prefs[Keys.mistakesKey(theme, part)]
                ?.toMutableSet()
                ?: mutableSetOf()

            for (question in questions) {
                completeQuestions.add(question.toString())
                mistakes.remove(question.toString())
            }

            prefs[Keys.completedQuestionsKey(theme, part)] = completeQuestions
            prefs[Keys.mistakesKey(theme, part)] = mistakes
        }
    }

    /**
     * Mirrors markQuestionsCorrect, so the latest answer wins: a question marked correct and later
     * mistaken ends up only in the mistakes set.
     */
    suspend fun markQuestionsMistaken(theme: Int, part: Int, questions: List<Int>) {
        dataStore.edit { prefs ->
            val completeQuestions = prefs[Keys.completedQuestionsKey(theme, part)]
                ?.toMutableSet()
                ?: mutableSetOf()

            val mistakes = prefs[Keys.mistakesKey(theme, part)]
                ?.toMutableSet()
                ?: mutableSetOf()

            for (question in questions) {
                mistakes.add(question.toString())
                completeQuestions.remove(question.toString())
            }

            prefs[Keys.completedQuestionsKey(theme, part)] = completeQuestions
            prefs[Keys.mistakesKey(theme, part)] = mistakes
        }
    }

    /**
     * Removes every key in this DataStore, including the per-theme counts, not just one theme's
     * sets.
     */
    suspend fun clear() {
        dataStore.edit { prefs ->
            prefs.clear()
        }
    }

    class CompletedQuestionsFlow(
        private val flow: Flow<Preferences>,
        private val theme: Int,
        private val part: Int,
    ) : Flow<Collection<Int>> {
        /**
         * Emits once for every new Preferences snapshot, even when this key has not changed; toInt
         * throws NumberFormatException if a stored string is not an integer.
         */
        override suspend fun collect(collector: FlowCollector<Collection<Int>>) {
            flow.collect { prefs ->
                collector.emit(
                    prefs[Keys.completedQuestionsKey(theme, part)]
                        ?.map { question -> question.toInt() }
                        ?: listOf()
                )
            }
        }
    }

    fun completedQuestions(theme: Int, part: Int): Flow<Collection<Int>> {
        return CompletedQuestionsFlow(dataStore.data, theme, part)
    }

    class MistakesFlow(
        private val flow: Flow<Preferences>,
        private val theme: Int,
        private val part: Int,
    ) : Flow<Collection<Int>> {
        override suspend fun collect(collector: FlowCollector<Collection<Int>>) {
            flow.collect { prefs ->
                collector.emit(
                    prefs[Keys.mistakesKey(theme, part)]
                        ?.map { question -> question.toInt() }
                        ?: listOf()
                )
            }
        }
    }

    fun mistakes(theme: Int, part: Int): Flow<Collection<Int>> {
        return MistakesFlow(dataStore.data, theme, part)
    }

    class TotalAnswersCountFlow(
        private val flow: Flow<Preferences>,
        private val theme: Int,
    ) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            flow.collect { prefs ->
                collector.emit(prefs[Keys.totalAnswersCountKey(theme)] ?: 0)
            }
        }
    }

    fun totalAnswersCount(theme: Int): Flow<Int> {
        return TotalAnswersCountFlow(dataStore.data, theme)
    }

    class MistakesCountFlow(
        private val flow: Flow<Preferences>,
        private val theme: Int,
    ) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            flow.collect { prefs ->
                collector.emit(prefs[Keys.mistakesCountKey(theme)] ?: 0)
            }
        }
    }

    fun mistakesCount(theme: Int): Flow<Int> {
        return MistakesCountFlow(dataStore.data, theme)
    }

    /**
     * Each pair is (theme, count) and the count is added to the stored total, so a theme listed
     * twice accumulates: [(3, 2), (3, 5)] on a stored 4 gives 11.
     */
    suspend fun addTotalAnswers(answers: List<Pair<Int, Int>>) {
        dataStore.edit { prefs ->
            for ((theme, count) in answers) {
                val currentTotal = prefs[Keys.totalAnswersCountKey(theme)] ?: 0
                prefs[Keys.totalAnswersCountKey(theme)] = currentTotal + count
            }
        }
    }

    /**
     * Works like addTotalAnswers but on the mistake counts; it does not touch the per-part
     * mistakes sets, which change only through the mark methods.
     */
    suspend fun addMistakes(mistakes: List<Pair<Int, Int>>) {
        dataStore.edit { prefs ->
            for ((theme, count) in mistakes) {
                val currentTotal = prefs[Keys.mistakesCountKey(theme)] ?: 0
                prefs[Keys.mistakesCountKey(theme)] = currentTotal + count
            }
        }
    }
}
