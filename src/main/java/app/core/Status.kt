/*
 * Pairs an enabled flag with a count; DEFAULT is disabled with zero.
 */
package app.core

class Status(
    val enabled: Boolean,
    val count: Int
) {
    companion object {
        @JvmField
        val DEFAULT = Status(
            enabled = false,
            count = 0,
        )
    }
}
