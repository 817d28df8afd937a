/*
 * Pairs one acquirer with one waiter through a single atomic state. tryAcquire moves it from free
 * to idle, release resumes a parked await or marks a pending release, and clearWaiters frees it.
 */
package app.core

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal class OneShotSignal : SuspendingSemaphore<SlotOwner>() {

    // Holds null (free), NONE (idle), PENDING, or the suspended continuation.
    private val waiter = AtomicReference<Any?>(null)

    override fun tryAcquire(owner: SlotOwner): Boolean {
        if (waiter.get() != null) {
            return false
        }

        waiter.set(NONE)
        return true
    }

    override fun clearWaiters(owner: SlotOwner): Array<Continuation<Unit>?> {
        waiter.set(null)
        return EMPTY_CONTINUATIONS
    }

    /**
     * Parks only from idle and otherwise resumes at once. For example, acquire followed by release
     * leaves PENDING, so await returns immediately and PENDING stays in place.
     */
    suspend fun await() {
        suspendCancellableCoroutine<Unit> { continuation ->
            if (!waiter.compareAndSet(NONE, continuation)) {
                continuation.resume(Unit)
            }
        }
    }

    fun release() {
        // Retries when the state changes between get and compareAndSet.
        while (true) {
            val value = waiter.get()
            if (value == null || value == PENDING) return
            if (value != NONE) {
                if (waiter.compareAndSet(value, NONE)) {
                    @Suppress("UNCHECKED_CAST")
                    val continuation = value as CancellableContinuation<Unit>
                    continuation.resume(Unit)
                    return
                }
            } else if (waiter.compareAndSet(value, PENDING)) return
        }
    }

    /**
     * Resets to idle and reports whether a release went unawaited; the !! throws when the signal
     * is free.
     */
    fun consumeCancellation(): Boolean = waiter.getAndSet(NONE)!! == PENDING
}
