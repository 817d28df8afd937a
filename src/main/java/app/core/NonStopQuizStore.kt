/*
 * Stores non-stop quiz progress in the default shared preferences through static helpers on
 * NonStopPrefs: accumulated time, the best run length, a comma-joined list of finished question
 * IDs and a round counter. Writes first read the current value and then edit.
 * getUnansweredQuestions ties the finished list to the round counter. When the list is at least as
 * long as the provider's question list, it clears the list and bumps the round before returning
 * the remaining questions shuffled.
 */
package app.core

import android.content.Context
import androidx.core.content.edit
import com.exam.data.questions.questions.Question

abstract class NonStopPrefs {

    companion object {

        fun addTime(ctx: Context, seconds: Int) {
            DensityUtils.getDefaultPrefs(ctx)
                .edit {
                    // The new total is built on readNonStopTime, which can fall back to a Long
                    // read, so a value that was stored as a Long is rewritten here as an Int.
                    putInt("non_stop_time", readNonStopTime(ctx) + seconds)
                }
        }

        fun readNonStopTime(context: Context): Int {
            return try {
                DensityUtils.getDefaultPrefs(context).getInt(
                    "non_stop_time",
                    0
                )
            } catch (e: Exception) {
                // Runs when getInt throws, for example when the key holds a Long. toInt keeps only
                // the low 32 bits of larger values.
                DensityUtils.getDefaultPrefs(context).getLong("non_stop_time", 0)
                    .toInt()
            }
        }
        /**
         * Keeps the longest non-stop run: a shorter run leaves the stored record unchanged.
         */
        fun saveNonStopRecord(ctx: Context, questionsCount: Int) {
            val prefs = DensityUtils.getDefaultPrefs(ctx)
            // An equal count does not trigger a write.
            if (prefs.getInt("non_stop_record", 0) < questionsCount) {
                prefs.edit { putInt("non_stop_record", questionsCount) }
            }
        }
        // --- Список завершённых вопросов (ID) ---
        fun readEndedQuestionIds(context: Context): List<Int> {
            // A missing key yields an empty list, and blank pieces are dropped. A stored "1,5,9"
            // gives [1, 5, 9], while a non-numeric piece makes toInt throw.
            return DensityUtils.getDefaultPrefs(context)
                .takeIf { sp -> sp.contains("non_stop_end_question") }
                ?.let { sp ->
                    sp.getString("non_stop_end_question", null)
                        ?.split(',')
                        ?.filter { str -> str.isNotBlank() }
                        ?.map { str -> str.toInt() }
                }
                .orEmpty()
        }
        fun addPassedQuestions(ctx: Context, passedQuestionIds: List<Int>) {
            // Duplicates are kept, so an ID passed twice counts twice toward the size check in
            // getUnansweredQuestions.
            val updatedEndedIds = readEndedQuestionIds(ctx) + passedQuestionIds

            DensityUtils.getDefaultPrefs(ctx).edit {
                putString("non_stop_end_question", updatedEndedIds.joinToString(","))
            }
        }
        /**
         * Example: with 10 questions and 10 stored IDs, the list is cleared and the round goes
         * from 2 to 3. All 10 questions then come back shuffled.
         */
        fun getUnansweredQuestions(ctx: Context, questionsProvider: QuestionsProvider): List<Question> {
            // Все вопросы пройдены — сбрасываем список и начинаем новый раунд
            if (readEndedQuestionIds(ctx).size >= questionsProvider.getAllQuestions().size) {
                clearEndedQuestions(ctx)
                incrementRound(ctx)
            }
            // The list is read again after a possible reset, so a new round filters against an
            // empty list.
            val endedIds = readEndedQuestionIds(ctx)

            // Фильтруем вопросы: оставляем только те, чьих ID нет в списке завершённых
            return questionsProvider.getAllQuestions().filter { question ->
                question.id !in endedIds
            }.shuffled()
        }
        fun clearEndedQuestions(context: Context) {
            DensityUtils.getDefaultPrefs(context).edit {
                remove("non_stop_end_question")
            }
        }
        // Функция для увеличения счётчика раундов
        fun incrementRound(context: Context) {
            // With no round stored yet this reads 0, so the first increment writes 1.
            val currentRoundCount = readRoundCount(context)
            DensityUtils.getDefaultPrefs(context).edit {
                putInt("non_stop_count_round", currentRoundCount + 1)
            }
        }
        fun readRoundCount(ctx: Context): Int {
            return DensityUtils.getDefaultPrefs(ctx).getInt("non_stop_count_round", 0)
        }
    }
}
