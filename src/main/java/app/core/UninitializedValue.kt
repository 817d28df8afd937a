/*
 * Support for serializing lazy values: a shared marker for the unset state, and a Lazy that just
 * holds its already computed value.
 */
package app.core

import java.io.Serializable

/** Marker of a lazy value not computed yet; compared by identity. */
internal object UninitializedValue

/**
 * What a lazy value is serialized as: the computed value, already initialized on reading back.
 */
internal class SerializedLazyValue<out T>(override val value: T) : Lazy<T>, Serializable {
    override fun isInitialized(): Boolean = true

    override fun toString(): String = value.toString()
}
