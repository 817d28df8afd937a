/*
 * create, of and factoryState all do the same thing; create can also be called from Java as a
 * static method.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Makes the state holders that screen infos and view models expose: each call returns a new
 * MutableStateFlow starting at the given value, so a screen can both collect and set it.
 */
object StateFactory {
    @JvmStatic
    fun <T> create(value: T): MutableStateFlow<T> = MutableStateFlow(value)

    fun <T> of(value: T): MutableStateFlow<T> = MutableStateFlow(value)

    fun <T> factoryState(value: T): MutableStateFlow<T> = MutableStateFlow(value)
}
