/*
 * Extension helpers for suspend lambdas with a receiver: one wraps the standard checked coroutine
 * creation, the other creates an unintercepted coroutine and starts it at once.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import kotlin.coroutines.createCoroutine as createSafeCoroutine

object CoroutineStartUtils {
    fun <R, T> (suspend R.() -> T).createCoroutine(receiver: R, completion: Continuation<T>): Continuation<Unit> {
        return this.createSafeCoroutine(receiver, completion)
    }

    fun <R, T> (suspend R.() -> T).startCoroutine(receiver: R, completion: Continuation<T>) {
        // Calling intercepted() before resume makes the first step go through the completion
        // context's interceptor rather than run directly on the caller.
        createCoroutineUnintercepted(receiver, completion).intercepted().resume(Unit)
    }
}
