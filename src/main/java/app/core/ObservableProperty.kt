/*
 * A property delegate that stores one untyped value and runs hooks around each write. beforeChange
 * may veto the write, and the abstract afterChange runs only once the new value is stored.
 */
package app.core

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ObservableProperty(initialValue: Any?) : ReadWriteProperty<Any?, Any?> {
    private var value = initialValue

    open fun beforeChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Boolean = true

    abstract fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?)

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val oldValue = this.value

        // A false return keeps the old value and skips afterChange.
        if (!beforeChange(property, oldValue, value)) {
            return
        }

        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun toString(): String {
        return "ObservableProperty(value=$value)"
    }
}
