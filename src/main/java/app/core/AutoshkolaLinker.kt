/*
 * linkKey sends key unchanged, even when it is empty, and never reads ctx; it stores nothing
 * itself.
 */
package app.core

import android.content.Context

/**
 * Links the user to a driving school: the key becomes the "autoshkola" attribute of analytics.
 */
object AutoshkolaLinker {
    fun linkKey(ctx: Context, key: String) {
        Analytics.setStringAttribute("autoshkola", key)
    }
}
