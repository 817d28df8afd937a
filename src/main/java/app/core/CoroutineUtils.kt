/*
 * Helpers for running flow-collector code against a given coroutine context. wrapCollector keeps
 * forwarding and channel collectors as they are and wraps every other collector with the context.
 * invokeWithContext starts a suspend block in a context without dispatching it.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

fun <T> collectorWithContext(collector: FlowCollector<T>, context: CoroutineContext): FlowCollector<T> {
    return collector.wrapCollector(context)
}

// Starts the block in the given context without dispatching, with that context's thread state set only while it runs.
suspend fun <T> invokeWithContext(context: CoroutineContext, value: Any?, newValue: Any? = context.threadContextElements(), function: suspend (Any?) -> T): T =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        val restored = updateThreadContext(context, newValue)
        // The finally block restores the thread state whether the block completes, returns
        // suspended, or throws.
        try {
            function.startCoroutineUninterceptedOrReturn(value, ContextContinuation(continuation, context))
        } finally {
            restoreThreadContext(context, restored)
        }
    }

fun <T> FlowCollector<T>.wrapCollector(context: CoroutineContext): FlowCollector<T> {
    // A forwarding collector is returned as is rather than wrapped a second time.
    return if (this is ForwardingCollector<*>) {
        this
    } else if (this is ChannelCollector<*>) {
        // The type check erases T, so the unchecked cast restores it.
        this as FlowCollector<T>
    } else {
        ContextPreservingCollector<T>(this, context)
    }
}
