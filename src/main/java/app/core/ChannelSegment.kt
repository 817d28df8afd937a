/*
 * Holds one fixed-size segment of a buffered channel's cells. Each cell takes two neighbouring
 * entries of one atomic array: the element at 2*index and its state at 2*index+1. The accessors
 * hide that layout. onCancellation uses them to move a cancelled waiter's cell to an interrupted
 * state, clear its element and tell the channel.
 */
package app.core

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

internal class ChannelSegment(
    id: Long,
    prev: ChannelSegment?,
    private val _channel: BufferedChannel<*>?,
    pointers: Int
) : Segment2<ChannelSegment>(id, prev, pointers) {
    /**
     * Throws if the segment was built without a channel.
     */
    val channel: BufferedChannel<*> get() = _channel!!
    override val numberOfSlots: Int get() = ChannelConstants.SEGMENT_SIZE
    val states = AtomicReferenceArray<Any?>(ChannelConstants.SEGMENT_SIZE * 2)

    fun getElement(index: Int) = states[index * 2]
    fun setElement(index: Int, value: Any?) {
        states[index * 2] = value
    }

    fun casState(index: Int, from: Any?, to: Any?): Boolean = states.compareAndSet(index * 2 + 1, from, to)

    fun getState(index: Int): Any? = states[index * 2 + 1]

    fun setState(index: Int, value: Any?) {
        states[index * 2 + 1] = value
    }

    fun storeElement(index: Int, element: Any?) = setElement(index, element)

    fun cleanElement(index: Int) = setElement(index, null)

    fun getAndSetState(index: Int, value: Any?) = states.getAndSet(index * 2 + 1, value)

    fun onSlotCleaned(index: Int, weak: Boolean) {
        // Only a receiver-side removal is reported to the channel, as the global cell number:
        // segment id times SEGMENT_SIZE plus the slot.
        if (weak) channel.onReceiverCellCancelled(ChannelConstants.SEGMENT_SIZE * id + index)
        onSlotRemoved()
    }

    fun takeElement(index: Int): Any? {
        val element = getElement(index)
        cleanElement(index)
        return element
    }

    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
        // An index at or above SEGMENT_SIZE is a sender in slot index minus SEGMENT_SIZE. A lower
        // index is a receiver in that slot.
        val i = if (index >= ChannelConstants.SEGMENT_SIZE) {
            index - ChannelConstants.SEGMENT_SIZE
        } else {
            index
        }
        val isSender = index >= ChannelConstants.SEGMENT_SIZE
        // The element is read before the loop, so a sender's element can still reach the
        // undelivered-element handler after the slot is cleared.
        val element = getElement(i)
        while (true) {
            when (val state = getState(i)) {
                is SuspendWaiter, is SelectWaiter -> {
                    // A failed CAS means the state changed in the meantime, so the loop reads it
                    // again.
                    if (!casState(i, state, if (isSender) ChannelConstants.INTERRUPTED_SEND else ChannelConstants.INTERRUPTED_RECEIVE)) continue
                    cleanElement(i)
                    onSlotCleaned(i, !isSender)
                    if (isSender) {
                        channel.onUndeliveredElement?.let { handler -> callUndeliveredElement(handler, element, context) }
                    }
                    return
                }

                ChannelConstants.INTERRUPTED_SEND, ChannelConstants.INTERRUPTED_RECEIVE -> {
                    cleanElement(i)
                    if (isSender) {
                        channel.onUndeliveredElement?.let { handler -> callUndeliveredElement(handler, element, context) }
                    }
                    return
                }

                // Another party is resuming this cell, so the loop spins until it reaches a final
                // state.
                ChannelConstants.RESUMING_BY_RECEIVER, ChannelConstants.RESUMING_BY_EXPANSION -> {}

                ChannelConstants.DONE_RECEIVE, ChannelConstants.BUFFERED, ChannelConstants.CHANNEL_CLOSED -> {
                    return
                }

                else -> error("unexpected state: $state")
            }
        }
    }
}
