/*
 * Writes go through the core-ktx edit block, which commits with apply, so the write is
 * asynchronous and reports no failure.
 */
package app.core

import android.content.Context
import androidx.core.content.edit

/**
 * Flags of the user's history kept in the default preferences.
 */
object UserPreferences {
    /** The questionnaire notification has been sent. */
    fun setQuestionnaireSent(ctx: Context, sent: Boolean) = ctx.defaultPrefs.edit {
        putBoolean("pref_questionnaire_sent", sent)
    }
}
