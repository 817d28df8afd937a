/*
 * Clears a private preferences file of saved answers.
 */
package app.core

import android.content.Context

/** Answers of the older screens kept on the device between runs. */
class LocalCache {
    fun clear(context: Context) {
        // commit() writes synchronously, blocking the caller until the cleared file is on disk.
        context.getSharedPreferences("local_cache", Context.MODE_PRIVATE).edit().clear().commit()
    }

    companion object {
        @JvmField
        val shared = LocalCache()
    }
}
