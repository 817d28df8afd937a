/*
 * Serializes lists through an ArrayList builder. When the input is already an ArrayList it is
 * reused as the builder, and any other List is copied first.
 */
package app.core

import java.util.ArrayList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

internal class ArrayListSerializer<E>(
    element: KSerializer<E>
) : CollectionSerializer2<E, List<E>, ArrayList<E>>(element) {
    override val descriptor: SerialDescriptor = ListDescriptor(element.descriptor)

    override fun ArrayList<E>.size(): Int = size
    override fun ArrayList<E>.reserve(size: Int) = ensureCapacity(size)
    override fun List<E>.toBuilder(): ArrayList<E> = this as? ArrayList ?: ArrayList(this)
    override fun ArrayList<E>.toList(): List<E> = this
    /**
     * add(index, element) shifts later elements right, so index must lie within 0..size.
     */
    override fun ArrayList<E>.insertAt(index: Int, element: E) = add(index, element)
    override fun newBuilder(): ArrayList<E> = ArrayList()
}
