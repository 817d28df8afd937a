/*
 * Wraps an upstream flow in the library's internal channel-flow operator so that buffer, flowOn
 * and similar operators applied later fuse into one channel stage. The file-level suppressions let
 * it extend those internal classes. When fusing, create rebuilds the wrapper with the merged
 * settings. When no channel is needed, collection goes straight to the upstream flow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.core

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@OptIn(InternalCoroutinesApi::class)
class BufferedChannelFlow<T>(
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    // -3 is the optional-channel capacity
    capacity: Int = -3,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowOperator<T, T>(flow, context, capacity, onBufferOverflow) {

    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> {
        // Keeps the same upstream flow and changes only context, capacity and overflow, so
        // repeated fusing never nests wrappers.
        return BufferedChannelFlow(flow, context, capacity, onBufferOverflow)
    }

    override fun dropChannelOperators(): Flow<T> {
        return flow
    }

    override suspend fun flowCollect(collector: FlowCollector<T>) {
        // Elements pass from upstream to the collector directly, with no channel in between.
        flow.collect(collector)
    }
}
