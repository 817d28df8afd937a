/*
 * Holds a compile-time constant, set to false here, so code that branches on it is fixed when
 * compiled.
 */
package ru.fenromex.analytics.purchases

/**
 * Switches of the billing module. With USE_FAKE_SERVER the purchases are registered with an
 * in-memory back end (FakeServerFunctions) instead of the billing back end.
 */
object Constants {
    const val USE_FAKE_SERVER = false
}
