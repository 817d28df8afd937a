/*
 * Gathers the plural resource ids for days, hours and minutes.
 */
package app.core

import org.fenromex.pdd.R

/** Plural resources of the older league table's time left. */
object Plurals {
    val days: Int = R.plurals.old_days
    val hours: Int = R.plurals.old_hours
    val minutes: Int = R.plurals.old_minutes
}
