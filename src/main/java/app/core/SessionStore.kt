/*
 * Wipes every entry of the private "exam_session" preferences file; apply() writes it to disk
 * asynchronously.
 */
package app.core

import android.content.Context

/** What an interrupted exam run keeps between launches; cleared when the run ends. */
object SessionStore {
    fun clear(context: Context) {
        context.getSharedPreferences("exam_session", Context.MODE_PRIVATE).edit().clear().apply()
    }
}
