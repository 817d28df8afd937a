/*
 * Implements a serial descriptor for a leaf value. Its element count is zero, so every element
 * query throws. Equality compares name and kind, so two instances built separately for the same
 * primitive are equal.
 */
package app.core

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Descriptor of a primitive value: no elements, only a serial name and a [PrimitiveKind]. Unlike
 * the library's public factory it accepts the built-in names ("kotlin.Boolean", ...).
 */
class PrimitiveDescriptor(
    override val serialName: String,
    override val kind: PrimitiveKind
) : SerialDescriptor {
    override val elementsCount: Int get() = 0

    override fun getElementName(index: Int): String = error()
    override fun getElementIndex(name: String): Int = error()
    override fun isElementOptional(index: Int): Boolean = error()
    override fun getElementDescriptor(index: Int): SerialDescriptor = error()
    override fun getElementAnnotations(index: Int): List<Annotation> = error()

    override fun toString(): String = "PrimitiveDescriptor($serialName)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrimitiveDescriptor) return false
        return serialName == other.serialName && kind == other.kind
    }

    /**
     * The hash agrees with equals because it uses only the two fields that equals compares.
     */
    override fun hashCode(): Int = serialName.hashCode() + 31 * kind.hashCode()

    private fun error(): Nothing = throw IllegalStateException("Primitive descriptor $serialName does not have elements")
}
