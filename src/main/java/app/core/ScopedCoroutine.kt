/*
 * Runs a suspending block that may call itself through execute, keeping nested calls on a heap of
 * continuations instead of the thread stack. execute parks the caller and stores the new input,
 * and resumeLoop starts the block for that input with the parked caller as its completion. When
 * the outermost block finishes, resumeWith clears the continuation and the loop returns the
 * result.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ScopedCoroutine(
    private var block: suspend ScopedCoroutine.(Any?) -> Any?,
    private var value: Any?
) : SuspendCommand(), Continuation<Any?> {

    /**
     * Starting with this as completion routes the outermost block's result into resumeWith.
     */
    private var continuation: Continuation<Any?>? = this
    private var result: Result<Any?> = ResultFactory.empty

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    // Parks the caller; resumeLoop runs the block for the new input.
    override suspend fun execute(input: Any?): Any? = suspendCoroutineUninterceptedOrReturn { cont ->
        continuation = cont
        value = input
        // Returning this unwinds back to the start call inside resumeLoop.
        COROUTINE_SUSPENDED
    }

    // Drives the nested calls iteratively until the outermost one has a result.
    fun resumeLoop(): Any? {
        while (true) {
            val localResult = result
            val localContinuation = continuation

            if (localContinuation == null) {
                return localResult.getOrThrow()
            }

            // An empty result means an input is waiting to be run through the block.
            if (localResult == ResultFactory.empty) {
                val out = try {
                    block.startCoroutineUninterceptedOrReturn(this, value, localContinuation)
                } catch (t: Throwable) {
                    // A thrown error is delivered to the waiting caller as a failure.
                    localContinuation.resumeWith(Result.failure(t))
                    continue
                }
                // A block that finished without suspending hands its value straight to its caller.
                if (out !== COROUTINE_SUSPENDED) {
                    localContinuation.resumeWith(Result.success(out))
                }
                continue
            } else {
                result = ResultFactory.empty
                localContinuation.resumeWith(localResult)
            }
        }
    }

    override fun resumeWith(result: Result<Any?>) {
        // Clearing the continuation makes the next loop pass return the stored result.
        continuation = null
        this.result = result
    }
}
