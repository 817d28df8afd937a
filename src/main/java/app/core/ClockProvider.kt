/*
 * Supplies current time in milliseconds through a replaceable clock function.
 */
package app.core

object ClockProvider {
    var clock: () -> Long = System::currentTimeMillis
    fun currentMillis(): Long = clock.invoke()
}
