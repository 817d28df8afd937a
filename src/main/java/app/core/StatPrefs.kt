/*
 * In-memory flag, changed only through setStatResetPending; a new process starts it at false.
 */
package app.core

/** Whether a statistics reset was asked for and not yet carried out by the statistics screens. */
object StatPrefs {
    var isStatResetPending = false
        private set

    fun setStatResetPending(pending: Boolean) {
        isStatResetPending = pending
    }
}
