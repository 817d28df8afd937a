/*
 * Builds producer coroutines that feed a Channel, and lets a producer block stay suspended until
 * its channel closes. produceWithConfig makes the channel with the requested capacity and overflow
 * policy, binds it to a ProducerCoroutine in the merged context, attaches the optional completion
 * handler and starts the block. produce is the same call with suspend-on-overflow, default start
 * and no handler. awaitClose, called inside such a block, keeps it suspended until close or
 * cancellation and then runs its cleanup.
 */
package app.core

import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume

/**
 * Suspends until this producer's channel is closed or the coroutine is cancelled,
 * then invokes the given [block].
 */
public suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // The Job is compared to this scope by identity, so a call from a child or nested coroutine
    // throws IllegalStateException.
    check(kotlin.coroutines.coroutineContext[Job] === this) {
        "awaitClose() can only be invoked from the producer context"
    }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        // Being in finally, block runs both after the close callback resumes and when the
        // suspension ends with CancellationException.
        block()
    }
}

fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> =
    produceWithConfig(context, capacity, BufferOverflow.SUSPEND, CoroutineStart.DEFAULT, null, block)

@OptIn(kotlin.experimental.ExperimentalTypeInference::class)
fun <E> CoroutineScope.produceWithConfig(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: CompletionHandler? = null,
    @BuilderInference block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    // The handler is attached before start, so it is in place even if the block finishes during
    // start.
    if (onCompletion != null) coroutine.invokeOnCompletion(onCompletion)
    coroutine.start(start, coroutine, block)
    return coroutine
}
