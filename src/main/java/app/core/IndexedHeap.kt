/*
 * Keeps HeapNode elements in a binary min-heap backed by a growable array, where each node is told
 * its current owner and array index so any node can be removed directly by position. insert places
 * a node at the end and sifts it up, and removeAt fills the gap with the last element and sifts it
 * the needed way. The element count lives in a volatile field written through an
 * AtomicIntegerFieldUpdater. peekSynchronized, remove and poll lock on the heap, while insert and
 * removeAt take no lock themselves.
 */
package app.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * A binary min-heap whose nodes keep track of their own index and owning heap.
 */
class IndexedHeap {
    @Volatile
    private var `_size$volatile`: Int = 0
    private var heap: Array<HeapNode?>? = null

    fun insert(node: HeapNode) {
        node.owner = this
        // Capacity is secured before the size grows. The first call allocates 4 slots, and a full
        // array doubles, so inserting at size 4 with length 4 yields length 8.
        val a = ensureCapacity()
        val i = size()
        setSize(i + 1)
        a[i] = node
        node.index = i
        siftUp(i)
    }

    fun peek(): HeapNode? {
        return heap?.get(0)
    }

    fun size(): Int {
        return sizeUpdater.get(this)
    }

    fun isEmpty() = size() == 0

    fun peekSynchronized() = synchronized(this) { peek() }

    private fun ensureCapacity(): Array<HeapNode?> {
        val a = heap
        if (a == null) {
            val q = arrayOfNulls<HeapNode>(4)
            heap = q
            return q
        } else if (size() >= a.size) {
            val q = a.copyOf(size() * 2)
            heap = q
            return q
        }
        return a
    }

    fun remove(node: HeapNode): Boolean = synchronized(this) {
        // A node with no owner is not held by any heap, so nothing is removed and false is
        // returned.
        if (node.owner == null) return false
        removeAt(node.index)
        true
    }

    /**
     * The last element is swapped into slot i, then moved up if it is smaller than its parent,
     * else down. The removed node ends in the old last slot, which is then cleared. With size 3
     * and i=0, size becomes 2, slots 0 and 2 swap, siftDown(0) runs, and the node at slot 2 is
     * returned.
     */
    fun removeAt(i: Int): HeapNode {
        val a = heap!!
        setSize(size() - 1)
        if (i < size()) {
            swap(i, size())
            val par = (i - 1) / 2
            if (i > 0 && a[i]!! < a[par]!!) {
                swap(i, par)
                siftUp(par)
            } else {
                siftDown(i)
            }
        }
        return a[size()]!!.also {
            it.owner = null
            it.index = -1
            a[size()] = null
        }
    }

    fun poll(): HeapNode? = synchronized(this) {
        return if (size() > 0) removeAt(0) else null
    }

    private fun setSize(size: Int) {
        sizeUpdater.set(this, size)
    }

    private fun siftDown(start: Int) {
        var i = start
        val a = heap
        while (2 * i + 1 < size()) {
            val ch1 = 2 * i + 1
            val ch2 = 2 * i + 2
            // The right child is chosen only when it exists and is smaller, so the parent is
            // compared with its smallest child.
            val ch = if (ch2 < size() && (a!![ch2]!! < a[ch1]!!)) ch2 else ch1
            if (a!![i]!! > a[ch]!!) {
                swap(i, ch)
                i = ch
            } else {
                break
            }
        }
    }

    private fun siftUp(start: Int) {
        var i = start
        val a = heap!!
        while (i > 0) {
            val par = (i - 1) / 2
            if (a[par]!! > a[i]!!) {
                swap(i, par)
                i = par
            } else {
                break
            }
        }
    }

    private fun swap(i: Int, j: Int) {
        val a = heap!!
        val t = a[j]!!
        val s = a[i]!!
        a[i] = t
        a[j] = s
        t.index = i
        s.index = j
    }

    companion object {
        /**
         * The updater finds the field by this exact name at runtime, so renaming the field without
         * changing this string breaks it.
         */
        val sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(IndexedHeap::class.java, "_size\$volatile")
    }
}

/**
 * Element of an [IndexedHeap]: ordered by compareTo, and told by the heap which heap holds it
 * ([owner], null when none) and at which array [index] (-1 when none).
 */
interface HeapNode : Comparable<HeapNode> {
    var owner: IndexedHeap?
    var index: Int
}
