/*
 * Merges a flow of flows: each inner flow emitted upstream is collected in its own coroutine
 * launched in the producer scope, and a semaphore caps how many run at once at concurrency.
 * Upstream collection suspends while all permits are held, so inner flows start in upstream order
 * but their values may interleave. fuse and produceImpl carry the context, capacity and overflow
 * settings into a copy or a produce channel.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

class BufferedFlow<T>(
    private val upstream: Flow<Flow<T>>,
    private val concurrency: Int,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : FlowOperator<T>(context, capacity, onBufferOverflow) {

    override fun argumentsString(): String {
        return "concurrency=$concurrency"
    }

    override suspend fun collectTo(scope: ProducerScope<T>) {
        // kotlinx Semaphore rejects fewer than one permit, so concurrency must be at least 1; with
        // 2, a third inner flow waits until one of the first two finishes.
        val semaphore = Semaphore(concurrency)
        val forwarder = ForwardingCollector(scope)
        val context = kotlin.coroutines.coroutineContext
        val contextJob = context[Job]
        // Returns once upstream completes, while launched inner collections keep running as
        // children of the producer scope.
        upstream.collect(PermitCollector(contextJob, semaphore, scope, forwarder))
    }

    override fun fuse(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): FlowOperator<T> {
        return BufferedFlow(upstream, concurrency, context, capacity, onBufferOverflow)
    }

    override fun produceImpl(scope: CoroutineScope): ReceiveChannel<T> {
        val context = this.context
        val capacity = this.capacity
        val block = collectBlock()
        val producer = scope.produce(context, capacity, block)
        return producer
    }

    private class PermitCollector<T>(
        private val job: Job?,
        private val semaphore: Semaphore,
        private val scope: ProducerScope<T>,
        private val forwardingCollector: ForwardingCollector<T>
    ) : FlowCollector<Flow<T>> {

        override suspend fun emit(value: Flow<T>) {
            collectWithPermit(value)
        }

        suspend fun collectWithPermit(flow: Flow<T>) {
            // Checked before acquiring, so a cancelled collector stops starting new inner flows.
            if (job != null) {
                job.ensureActive()
            }
            semaphore.acquire()
            scope.launch {
                try {
                    flow.collect(forwardingCollector)
                } finally {
                    semaphore.release()
                }
            }
        }
    }
}
