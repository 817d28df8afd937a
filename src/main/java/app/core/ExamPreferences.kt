/*
 * Keeps the exam settings (question count, allowed errors, the hint and shuffle switches and an
 * exam time string) under fixed keys in the store that DateUtils2.preferences returns for the
 * context. No value is cached in the class, so every getter reads the store again on each call,
 * and each setter writes exactly one key through edit() and apply().
 */
package app.core

import android.content.Context

class ExamPreferences(private val context: Context) {
    /**
     * Each key is shared by one getter and its setter, so renaming a key leaves values saved under
     * the old name unread.
     */
    private val questionsCountKey = "pref_internal_exam_questions_count"
    private val errorsCountKey = "pref_internal_exam_errors_count"
    private val showHintsKey = "pref_internal_exam_show_hints"
    private val shuffleAnswersKey = "pref_internal_exam_shuffle_answers"
    private val examTimeKey = "pref_internal_exam_time"

    /**
     * The caller supplies the fallback, which is returned while nothing is stored under the key.
     */
    fun getQuestionsCount(defaultValue: Int): Int =
        DateUtils2.preferences(context).getInt(questionsCountKey, defaultValue)

    fun getErrorsCount(defaultValue: Int): Int =
        DateUtils2.preferences(context).getInt(errorsCountKey, defaultValue)

    val showHints: Boolean
        get() = DateUtils2.preferences(context).getBoolean(showHintsKey, false)

    val shuffleAnswers: Boolean
        get() = DateUtils2.preferences(context).getBoolean(shuffleAnswersKey, false)

    /**
     * Null until an exam time has been saved; the string is returned as stored, with no parsing.
     */
    val examTime: String?
        get() = DateUtils2.preferences(context).getString(examTimeKey, null)

    fun setQuestionsCount(value: Int) {
        DateUtils2.preferences(context).edit().putInt(questionsCountKey, value).apply()
    }

    fun setErrorsCount(value: Int) {
        DateUtils2.preferences(context).edit().putInt(errorsCountKey, value).apply()
    }

    fun setShowHints(value: Boolean) {
        DateUtils2.preferences(context).edit().putBoolean(showHintsKey, value).apply()
    }

    fun setShuffleAnswers(value: Boolean) {
        DateUtils2.preferences(context).edit().putBoolean(shuffleAnswersKey, value).apply()
    }

    fun setExamTime(value: String?) {
        DateUtils2.preferences(context).edit().putString(examTimeKey, value).apply()
    }
}
