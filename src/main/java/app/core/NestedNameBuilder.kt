/*
 * Builds element tags for tagged serialization by combining each element's name with the current
 * tag through the subclass's joinNames. getNestedPath renders the tag stack as a path.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

abstract class NestedNameBuilder : NameProvider<String>() {
    abstract fun joinNames(parent: String, child: String): String

    open fun getElementName(descriptor: SerialDescriptor, index: Int): String = descriptor.getElementName(index)

    final override fun SerialDescriptor.elementTag(index: Int): String = appendNestedName(getElementName(this, index))

    fun appendNestedName(nestedName: String): String = joinNames(currentNameOrNull() ?: "", nestedName)

    /**
     * For example, an empty stack gives "$", and tags a and b give "$.a.b".
     */
    fun getNestedPath(): String = if (nameStack().isEmpty()) {
        "$"
    } else {
        nameStack().joinToString(separator = ".", prefix = "$.")
    }
}
