/*
 * Shows a one-time toast reminder. shouldShow combines the licence with the stored flag that
 * isAllowed reads, and show records the flag under SHOWN_KEY in the default preferences before
 * showing the toast.
 */
package app.core

import android.content.Context
import android.widget.Toast
import androidx.core.content.edit
import org.fenromex.pdd.R

/**
 * The reminder shown once when the user leaves a purchase screen without a licence: the offer stays
 * open. [shouldShow] takes the licence and whether the reminder is still allowed (not shown before).
 */
class ExitPrompt(private val context: Context) {
    /**
     * For example, no licence and allowed gives true; any licence gives false.
     */
    fun shouldShow(hasLicense: Boolean, allowed: Boolean): Boolean = !hasLicense && allowed

    fun show() {
        // The flag is written first, so isAllowed returns false from the next check on.
        context.defaultPrefs.edit { putBoolean(SHOWN_KEY, true) }
        Toast.makeText(context.applicationContext, R.string.old_exit_prompt, Toast.LENGTH_LONG).show()
    }

    companion object {
        const val SHOWN_KEY = "purchase_exit_prompt_shown"

        /** Whether the reminder was not shown yet. */
        fun isAllowed(context: Context): Boolean = !context.defaultPrefs.getBoolean(SHOWN_KEY, false)
    }
}
