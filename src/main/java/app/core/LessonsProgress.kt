/*
 * Keeps one count per lesson in a private SharedPreferences file.
 */
package app.core

import android.content.Context
import androidx.core.content.edit

/** How many questions of each lesson (numbered from 1) the user has done, kept on the device. */
object LessonsProgress {
    private fun prefs(ctx: Context) = ctx.getSharedPreferences("lessons_progress", Context.MODE_PRIVATE)

    /**
     * Drops every lesson's count at once.
     */
    fun reset(ctx: Context) = prefs(ctx).edit { clear() }

    /**
     * The key is lesson_ plus the number, so lesson 3 writes lesson_3, and a later call replaces
     * the earlier count.
     */
    fun setProgress(ctx: Context, lesson: Int, questionsDone: Int) = prefs(ctx).edit { putInt("lesson_$lesson", questionsDone) }
}
