/*
 * Describes a serializable type for kotlinx.serialization, built from the element lists that a
 * builder collected and copied into arrays indexed by element position. The index-based getters
 * read those arrays directly, and getElementIndex uses a map from name to index. The suppression
 * lets the file use internal library declarations such as CachedNames and hashCodeImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.CachedNames
import kotlinx.serialization.internal.hashCodeImpl

internal class SerialDescriptorImpl(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: SerialDescriptorBuilder
) : SerialDescriptor, CachedNames {
    override val annotations: List<Annotation> = builder.classAnnotations

    override val serialNames: Set<String> = builder.elementNames.toSet()
    private val elementNamesArray: Array<String> = builder.elementNames.toTypedArray()
    private val elementDescriptors: Array<SerialDescriptor> = builder.elementDescriptors.toCompactArray()
    private val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    private val elementOptional: BooleanArray = builder.elementOptionals.toBooleanArray()
    /**
     * With duplicate names the later element wins; for example, names [a, a] map a to 1.
     */
    private val indexByName = elementNamesArray.withIndex().associate { it.value to it.index }
    private val typeParameterDescriptors: Array<SerialDescriptor> = typeParameters.toCompactArray()

    // The hash code is computed once, on first use.
    private val hashCodeLazy = lazy { hashCodeImpl(typeParameterDescriptors) }

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor {
        return elementDescriptors[index]
    }

    /**
     * A name that is not among the elements gives CompositeDecoder.UNKNOWN_NAME instead of
     * throwing.
     */
    override fun getElementIndex(name: String): Int = indexByName[name] ?: CompositeDecoder.UNKNOWN_NAME

    override fun getElementName(index: Int): String = elementNamesArray[index]

    override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is SerialDescriptorImpl -> false
            // Two descriptors are equal when they have the same serial name, type parameters and
            // element count, and each pair of elements has the same descriptor serial name and
            // kind.
            serialName == other.serialName -> when {
                !typeParameterDescriptors.contentEquals(other.typeParameterDescriptors) -> false
                elementsCount != other.elementsCount -> false
                else -> (0 until elementsCount).all { index ->
                    val serialDescriptor = getElementDescriptor(index)
                    val serialDescriptor1 = other.getElementDescriptor(index)

                    // Only the child descriptor's name and kind are compared, not its own
                    // elements.
                    serialDescriptor.serialName == serialDescriptor1.serialName &&
                        serialDescriptor.kind == serialDescriptor1.kind
                }
            }
            else -> false
        }
    }

    /**
     * Computed once by the library helper from this descriptor and its type parameters.
     */
    override fun hashCode(): Int = hashCodeLazy.value

    override fun toString(): String {
        // A descriptor named User with one element id, whose descriptor is named kotlin.Int,
        // prints User(id: kotlin.Int). A descriptor with no elements prints User().
        return (0 until elementsCount).joinToString(", ", "$serialName(", ")") { index ->
            getElementName(index) + ": " + getElementDescriptor(index).serialName
        }
    }
}
