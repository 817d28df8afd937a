/*
 * Creates a same-typed array of a chosen size by reflection on another array's component type,
 * computes a null-tolerant deep hash, and rejects a toIndex beyond a size.
 */
package app.core

object ArrayHelpers {
    fun <T> newTypedArray(reference: Array<T>, size: Int): Array<T> {
        val clazz = reference.javaClass.componentType
        @Suppress("UNCHECKED_CAST")
        return java.lang.reflect.Array.newInstance(clazz, size) as Array<T>
    }
    
    fun deepHashCode(elements: Array<*>?): Int {
        return elements.contentDeepHashCode()
    }
    
    fun checkToIndex(toIndex: Int, size: Int) {
        if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }
    }
}
