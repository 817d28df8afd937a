/*
 * Runs a producer block as a channel-backed flow and, once the block returns, requires the send
 * channel to be closed, throwing IllegalStateException otherwise. Fusing with a new context,
 * capacity or overflow policy rebuilds this same builder around the same block, so the closure
 * check still applies after fusion.
 */
package app.core

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

private class CallbackFlowBuilder<T>(
    private val function: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : BlockChannelFlow<T>(function, context, capacity, onBufferOverflow) {

    override suspend fun collectTo(scope: ProducerScope<T>) {
        super.collectTo(scope)
        // The block can only end with the channel closed if something closed it before returning;
        // awaitClose suspends until that happens.
        val isClosed = scope.isClosedForSend
        check(isClosed) {
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
        }
    }

    // CallbackFlow can create its own fused callback flow
    override fun fuse(
        context2: CoroutineContext,
        capacity2: Int,
        onBufferOverflow2: BufferOverflow,
    ) = CallbackFlowBuilder(function, context2, capacity2, onBufferOverflow2)
}
