/*
 * isIgnorable needs both a non-null cause and that text in the message; a null message gives
 * false.
 */
package app.core

object AssertionErrors {
    /**
     * True for the AssertionError some Android versions throw from socket calls ("getsockname
     * failed") instead of an IOException; any other AssertionError is a real failure.
     */
    fun isIgnorable(e: AssertionError): Boolean =
        e.cause != null && e.message?.contains("getsockname failed") == true
}
