/*
 * Each create call builds a new RoadSignTicketPrefs from the given Context.
 */
package app.core

import android.content.Context

class ScreenFactory {
    fun create(context: Context) = RoadSignTicketPrefs(context)
}
