/*
 * Hands out and takes back subscriber slots from a growable array, guarding every change with a
 * lock on this object. allocateSlot grows the array when it is full, then scans from the last
 * search position, wrapping around, until a slot accepts allocation. freeSlot lowers the allocated
 * count and resumes any continuations the slot returns. The subscription count flow is created on
 * first read from allocatedCount, and it is adjusted only after the lock is released.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot
import kotlinx.coroutines.flow.internal.SubscriptionCountStateFlow
import kotlin.coroutines.resume

internal abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>> {
    /**
     * Stays null until subscriptionCount is first read, so until then the two slot methods skip
     * updating it.
     */
    private var _subscriptionCount: SubscriptionCountStateFlow? = null // init on first need
    var slots: Array<S?>? = null // allocated when needed
        private set

    val subscriptionCount: StateFlow<Int>
        get() = synchronized(this) {
            _subscriptionCount ?: SubscriptionCountStateFlow(allocatedCount).also { _subscriptionCount = it }
        }

    abstract fun createSlot(): S
    abstract fun createSlotArray(size: Int): Array<S?>

    /**
     * The array starts with two entries and doubles once allocatedCount reaches its size (2, then
     * 4, then 8), so the scan below has a slot to claim.
     */
    fun allocateSlot(): S {
        var subscriptionCount: SubscriptionCountStateFlow? = null
        val slot = synchronized(this) {
            val slots = when (val curSlots = slots) {
                null -> createSlotArray(2).also { slots = it }
                else -> if (allocatedCount >= curSlots.size) curSlots.copyOf(2 * curSlots.size).also { slots = it } else curSlots
            }
            var index = nextIndex
            var slot: S
            while (true) {
                slot = slots[index]
                    ?: createSlot().also { slots[index] = it } // create new slot if there is no one
                // The index is advanced before the allocation attempt, so after a successful break
                // it already points one past the claimed slot, where the next search starts.
                index++
                if (index >= slots.size) index = 0 // wrap around
                if ((slot as AbstractSharedFlowSlot<Any>).allocateLocked(this)) break // break when found and allocated
            }
            nextIndex = index
            allocatedCount++
            subscriptionCount = _subscriptionCount
            slot
        }
        // Runs outside the lock; a null copy means no one has read subscriptionCount yet, and the
        // flow will start from allocatedCount when created.
        subscriptionCount?.apply { increment(1) }
        return slot
    }

    fun freeSlot(slot: S) {
        var subscriptionCount: SubscriptionCountStateFlow? = null
        val resumes = synchronized(this) {
            allocatedCount--
            subscriptionCount = _subscriptionCount
            // With nothing allocated, later searches restart from the first entry.
            if (allocatedCount == 0) nextIndex = 0 // reset search position
            (slot as AbstractSharedFlowSlot<Any>).freeLocked(this)
        }
        // waiters are resumed outside the lock
        resumes.forEach { it?.resume(Unit) }
        subscriptionCount?.apply { increment(-1) }
    }
    
    private var nextIndex: Int = 0 // next search position
    var allocatedCount = 0
        private set
}
