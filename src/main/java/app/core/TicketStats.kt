/*
 * Reads two ticket counters from the default preferences on each call, with 0 for a missing key,
 * and returns a fixed free-ticket limit of 30. @JvmStatic lets Java callers use these members as
 * static methods.
 */
package app.core

import android.content.Context

/**
 * The lite build's ticket counts that the free-ticket alarm checks, read from the default
 * preferences each time: the tickets the user has opened and the free day tickets granted so far.
 * The lite build opens 10 of the 40 tickets; free day tickets may open the other 30.
 */
object TicketStats {
    /** The counts are read from preferences on every call, so there is nothing cached to refresh. */
    @JvmStatic
    fun update() {
    }

    @JvmStatic
    fun getTicketCount(ctx: Context): Int = ctx.defaultPrefs.getInt("pref_count_open_tickets", 0)

    @JvmStatic
    fun getFreeTicketCount(ctx: Context): Int = ctx.defaultPrefs.getInt("numberFreeDayTickets", 0)

    @JvmStatic
    fun getFreeTicketLimit(ctx: Context): Int = 30
}
