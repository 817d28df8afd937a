/*
 * Gives the java.util.logging logger named okio.Okio. Asking for the same name returns the same
 * logger instance.
 */
package app.core

import java.util.logging.Logger

object Logger3 {
    /** The shared logger of the okio I/O helpers. */
    fun getLogger(): Logger = Logger.getLogger("okio.Okio")
}
