/*
 * clearAll deletes every file and folder in the app cache directory. getInstance wraps the
 * application context, so no activity is held.
 */
package app.core

import android.content.Context

/** Files the older screens built and cached (question lists, shares) under the cache folder. */
class DataCache private constructor(private val context: Context) {
    fun clearAll() {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): DataCache = DataCache(context.applicationContext)
    }
}
