/*
 * Serializes sets element by element through CollectionSerializer2, decoding into a HashSet.
 */
package app.core

class HashSetSerializer(eSerializer: KSerializer<Any?>) : CollectionSerializer2<Any?, Set<Any?>, HashSet<Any?>>(eSerializer) {
    override val descriptor = HashSetDescriptor(eSerializer.descriptor)

    override fun size(builder: HashSet<Any?>): Int = builder.size

    override fun reserve(builder: HashSet<Any?>, size: Int) {}

    /**
     * An incoming HashSet is reused as is, and any other set is copied into a new one.
     */
    override fun toBuilder(collection: Set<Any?>): HashSet<Any?> = collection as? HashSet<Any?> ?: HashSet(collection)

    override fun toList(builder: HashSet<Any?>): Set<Any?> = builder

    /**
     * The index is ignored because a HashSet has no positions, and a repeated element is kept only
     * once.
     */
    override fun insertAt(builder: HashSet<Any?>, index: Int, element: Any?) {
        builder.add(element)
    }

    override fun newBuilder(): HashSet<Any?> = HashSet<Any?>()
}
