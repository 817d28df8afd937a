/*
 * Wraps a suspending producer block as a channel-backed flow. When the flow is collected, the
 * block runs in a ProducerScope, and whatever it sends reaches the collector through a channel.
 * That channel's size and overflow policy come from the constructor. Fusing operators call create,
 * which builds a copy with the same block and the new settings.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * These suppressions let the class extend the library-internal ChannelFlow and override its
 * members.
 */
@Suppress("CANNOT_OVERRIDE_INVISIBLE_MEMBER", "INVISIBLE_MEMBER", "INVISIBLE_MEMBER_FROM_BRIDGE")
open class BlockChannelFlow<T> : ChannelFlow<T> {
    private val block: suspend ProducerScope<T>.() -> Unit

    constructor(
        block: suspend ProducerScope<T>.() -> Unit,
        context: CoroutineContext = EmptyCoroutineContext,
        capacity: Int = Channel.BUFFERED,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
    ) : super(context, capacity = capacity, onBufferOverflow) {
        this.block = block
    }

    override suspend fun collectTo(scope: ProducerScope<T>) {
        block(scope)
    }

    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> {
        // Returns a new instance rather than changing this one, so the original flow keeps its own
        // settings.
        return BlockChannelFlow(block, context, capacity, onBufferOverflow)
    }

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
