/*
 * Wipes the stored ticket progress through one shared instance.
 */
package app.core

import android.content.Context

/** Ticket progress of the older exam screens (where each ticket was left off). */
class ProgressStore {
    fun clear(context: Context) {
        // commit() writes before it returns, so later reads see the cleared file.
        context.getSharedPreferences("progress_store", Context.MODE_PRIVATE).edit().clear().commit()
    }

    companion object {
        @JvmField
        val shared = ProgressStore()
    }
}
