/*
 * Starts a suspend function with a receiver without dispatching, then reports what it produced.
 * Each of the three methods takes one of two paths: functions that are not WrappedCoroutine go
 * through CoroutineStarter.startUndispatched, and WrappedCoroutine ones are invoked directly as a
 * (receiver, continuation) function. runCoroutine hands every outcome to the continuation and
 * returns nothing. runBlockingCoroutine and runWithTimeout return a value or COROUTINE_SUSPENDED
 * after completing a ScopeCoroutine once, and runWithTimeout also handles its own timeout.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.TimeoutCancellationException

internal object CoroutineRunner {

    fun runCoroutine(function: suspend (Any?) -> Any?, receiver: Any?, completion: Continuation<Any?>) {
        val continuation: Continuation<Any?> = CoroutineFrames.identity(completion)

        val value: Any?
        try {
            val context: CoroutineContext = continuation.context

            // The old value is restored in the finally block below, so thread-local context is
            // reset even when the start throws, and before the failure is delivered.
            val oldValue: Any? = context.updateThreadContext(null)
            try {
                CoroutineFrames.assertFrame(continuation)

                value = if (function !is WrappedCoroutine) {
                    CoroutineStarter.startUndispatched(function, receiver, continuation)
                } else {
                    (function as Function2<Any?, Any?, Any?>).invoke(receiver, continuation)
                }

            } finally {
                context.restoreThreadContext(oldValue)
            }
        } catch (ex: Throwable) {
            // Synchronous throws from starting or running the function reach the continuation as a
            // failure and are not rethrown to the caller.
            continuation.resumeWith(Result.failure(ex))
            return
        }

        // A suspended function resumes the continuation itself later; only a value available right
        // now is passed on here.
        if (value !== CoroutineIntrinsics.COROUTINE_SUSPENDED) {
            continuation.resumeWith(Result.success(value))
        }
    }

    fun runBlockingCoroutine(coroutine: ScopeCoroutine<Any?>, receiver: Any?, function: suspend (Any?) -> Any?): Any? {
        val state: Any? = try {
            if (function !is WrappedCoroutine) {
                CoroutineStarter.startUndispatched(function = function, receiver = receiver, completion = coroutine)
            } else {
                (function as Function2<Any?, Any?, Any?>).invoke(receiver, coroutine)
            }
        } catch (ex: Throwable) {
            // A synchronous throw becomes a CompletedExceptionally state, so it goes through
            // makeCompletingOnce like a normal result.
            CompletedExceptionally(ex)
        }

        if (state === CoroutineIntrinsics.COROUTINE_SUSPENDED) {
            return CoroutineIntrinsics.COROUTINE_SUSPENDED
        }

        val newState: Any = coroutine.makeCompletingOnce(state)

        // COMPLETING_RETRY or COMPLETING_WAITING_CHILDREN means completion is still pending, so
        // the caller is told the work is suspended.
        if (newState === COMPLETING_RETRY || newState === COMPLETING_WAITING_CHILDREN) {
            return CoroutineIntrinsics.COROUTINE_SUSPENDED
        }

        // A failed completion is rethrown to the caller, and a successful one is unboxed before it
        // is returned.
        return if (newState is CompletedExceptionally) {
            val ex = newState.cause
            throw ex
        } else {
            unboxState(newState)
        }
    }

    fun runWithTimeout(coroutine: ScopeCoroutine<Any?>, receiver: Any?, function: suspend (Any?) -> Any?): Any? {
        val state: Any? = try {
            if (function !is WrappedCoroutine) {
                CoroutineStarter.startUndispatched(function, receiver, coroutine)
            } else {
                (function as Function2<Any?, Any?, Any?>).invoke(receiver, coroutine)
            }
        } catch (ex: Throwable) {
            CompletedExceptionally(ex)
        }

        if (state === CoroutineIntrinsics.COROUTINE_SUSPENDED) {
            return CoroutineIntrinsics.COROUTINE_SUSPENDED
        }

        val newState = coroutine.makeCompletingOnce(state)

        if (newState === COMPLETING_RETRY || newState === COMPLETING_WAITING_CHILDREN) {
            return CoroutineIntrinsics.COROUTINE_SUSPENDED
        }

        return if (newState is CompletedExceptionally) {
            val ex = newState.cause
            // A timeout raised for this very coroutine yields the block's own result
            if (ex is TimeoutCancellationException) {
                // Only a timeout that belongs to this coroutine is replaced by the block's own
                // outcome. For example, if the block returned 42 but completion recorded this
                // coroutine's timeout, 42 is returned as is, without unboxing. Timeouts from other
                // coroutines are rethrown below.
                if (ex.coroutine === coroutine) {
                    if (state is CompletedExceptionally) {
                        throw state.cause
                    } else {
                        return state
                    }
                }
            }

            throw ex
        } else {
            unboxState(newState)
        }
    }
}
