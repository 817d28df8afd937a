/*
 * Buffers answers in memory and writes them to the "question_results" preferences file on save,
 * one boolean per question id.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

/**
 * The last result (right or wrong) of each question answered in the old exam form, by question
 * id; [save] writes what was recorded.
 */
class VideoPracticeTracker private constructor(private val prefs: SharedPreferences) {
    private val results = HashMap<Int, Boolean>()

    fun recordAnswer(questionId: Int, right: Boolean) {
        results[questionId] = right
    }

    fun save() {
        val edit = prefs.edit()
        results.forEach { (id, right) -> edit.putBoolean(id.toString(), right) }
        edit.apply()
        // Cleared after writing, so a second save writes nothing new.
        results.clear()
    }

    companion object {
        /**
         * Builds a new tracker on each call, so answers must be saved through the same instance
         * that recorded them.
         */
        @JvmStatic
        fun getInstance(context: Context) =
            VideoPracticeTracker(context.getSharedPreferences("question_results", Context.MODE_PRIVATE))
    }
}
