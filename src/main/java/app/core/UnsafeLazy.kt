/*
 * Implements Lazy without locking: the first read of value runs the initializer, stores the result
 * and drops the initializer. A sentinel marks the uninitialized state, so a null result still
 * counts as initialized.
 */
package app.core

import java.io.Serializable

class UnsafeLazy<T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    private var cachedValue: Any? = UninitializedValue

    override val value: T
        get() {
            if (cachedValue === UninitializedValue) {
                cachedValue = initializer!!()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return cachedValue as T
        }

    override fun isInitialized() = cachedValue !== UninitializedValue

    override fun toString() = if (isInitialized()) value.toString() else "Lazy value not initialized yet."


    /**
     * Java serialization hook; it forces evaluation and writes the computed value in place of this
     * object.
     */
    private fun writeReplace(): Any = SerializedLazyValue(value)
}
