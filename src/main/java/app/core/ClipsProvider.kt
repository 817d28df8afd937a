/*
 * A single read-only call; implementations decide where the clips come from.
 */
package app.core

/**
 * The hazard clips the screens list, in display order.
 */
interface ClipsProvider {
    fun clips(): List<Clip>
}
