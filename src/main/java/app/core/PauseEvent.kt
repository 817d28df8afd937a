/*
 * Mutable event object; the sender sets paused before posting it.
 */
package app.core

/** Posted on the old screens' bus when the exam is paused (true) or resumed by the problem poll. */
class PauseEvent {
    /**
     * JvmField exposes paused to Java as a plain field.
     */
    @JvmField
    var paused = false
}
