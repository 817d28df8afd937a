/*
 * Serializable holder of three untyped values, printed as (first, second, third).
 */
package app.core

import java.io.Serializable

data class Triple(
    val first: Any?,
    val second: Any?,
    val third: Any?
): Serializable {
    override fun toString(): String = "($first, $second, $third)"
}
