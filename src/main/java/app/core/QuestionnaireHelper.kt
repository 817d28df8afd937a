/*
 * Stores one boolean in the default preferences. A missing key reads as false, so shouldShow is
 * true until setShown(true), and setShown(false) offers the notification again.
 */
package app.core

import android.content.Context
import androidx.core.content.edit

/** The questionnaire notification is offered once: until it has been scheduled. */
object QuestionnaireHelper {
    private const val KEY_SHOWN = "pref_questionnaire_shown"

    fun shouldShow(ctx: Context): Boolean = !ctx.defaultPrefs.getBoolean(KEY_SHOWN, false)

    fun setShown(ctx: Context, shown: Boolean) = ctx.defaultPrefs.edit { putBoolean(KEY_SHOWN, shown) }
}
