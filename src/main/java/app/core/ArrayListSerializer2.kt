/*
 * Serializes Array<E> values using an ArrayList<E> as the growable builder. Decoding starts from
 * empty() or toBuilder, grows the list through insert, and toResult turns it into an array through
 * copyToArray with the stored TypeDescriptor. The untyped overrides cast their Any? arguments and
 * delegate to the small typed helpers below.
 */
package app.core

class ArrayListSerializer2<E : Any>(
    private val kClass: TypeDescriptor,
    eSerializer: KSerializer<E>,
) : ListLikeSerializer<E, Array<E>, ArrayList<E>>(eSerializer) {
    fun listSize(list: ArrayList<E>) = list.size
    /**
     * Built once per serializer, so the array shape is described in terms of the element
     * serializer's descriptor.
     */
    private val _descriptor = ArrayDescriptor(eSerializer.descriptor)
    override val descriptor: SerialDescriptor
        get() = _descriptor


    @Suppress("UNCHECKED_CAST")
    override fun checkCapacity(builder: Any?, size: Int) = reserveCapacity(builder as ArrayList<Any>, size)

    @Suppress("UNCHECKED_CAST")
    override fun collectionIterator(collection: Any?) = arrayIterator(collection as Array<Any?>)

    @Suppress("UNCHECKED_CAST")
    override fun collectionSize(collection: Any?): Int = listSize(collection as ArrayList<E>)

    @Suppress("UNCHECKED_CAST")
    override fun arraySizeOf(collection: Any?): Int = arraySize(collection as Array<Any?>)

    @Suppress("UNCHECKED_CAST")
    override fun toBuilder(collection: Any?): Any? = arrayToList(collection as Array<Any?>)

    @Suppress("UNCHECKED_CAST")
    override fun toResult(builder: Any?): Any? = listToArray(builder as ArrayList<Any?>)

    @Suppress("UNCHECKED_CAST")
    override fun insert(builder: Any?, index: Int, element: Any?) = insertElement(builder as ArrayList<Any?>, index, element as Any?)

    fun reserveCapacity(list: ArrayList<Any>, capacity: Int) = list.ensureCapacity(capacity)
    fun arraySize(array: Array<Any?>) = array.size
    fun arrayIterator(array: Array<Any?>) = array.iterator()

    /**
     * ArrayList.add(index, element) shifts later elements right, and index must lie in 0..size or
     * it throws IndexOutOfBoundsException; inserting x at 1 into [a, c] gives [a, x, c].
     */
    fun insertElement(list: ArrayList<Any?>, index: Int, element: Any?) {
        list.add(index, element)
    }
    /**
     * Copies the array's list view into a new ArrayList, so inserts can grow the builder without
     * touching the fixed-size source array.
     */
    fun arrayToList(array: Array<Any?>) =
        ArrayList<Any?>(array.asList())

    fun listToArray(list: ArrayList<Any?>): Array<Any?> = list.copyToArray(kClass)

    override fun empty(): ArrayList<E> = arrayListOf()
}
