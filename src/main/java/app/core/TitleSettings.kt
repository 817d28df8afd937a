/*
 * Reads one flag from the default preferences; an unset flag means the short title.
 */
package app.core

import android.content.Context

/** Whether the exam form's ticket title is the long one ("Ticket number 5"). */
object TitleSettings {
    @JvmStatic
    fun useFullTitle(context: Context): Boolean =
        DensityUtils.getDefaultPrefs(context).getBoolean("pref_full_ticket_title", false)
}
