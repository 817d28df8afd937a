/*
 * Presents another SerialDescriptor under a different serial name, forwarding every other property
 * and element query to the wrapped descriptor unchanged. Only serialName is stored here. Kind,
 * elements, annotations, nullability, optionality and the inline flag are read from original on
 * each access.
 */
package app.core

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

@OptIn(ExperimentalSerializationApi::class)
class SerialDescriptorWrapper(
    serialName: String,
    private val original: SerialDescriptor
) : SerialDescriptor {

    override val isNullable: Boolean
        get() = original.isNullable

    override fun getElementIndex(name: String): Int {
        return original.getElementIndex(name)
    }

    override val elementsCount: Int
        get() = original.elementsCount

    override fun getElementName(index: Int): String {
        return original.getElementName(index)
    }

    override fun getElementAnnotations(index: Int): List<Annotation> {
        return original.getElementAnnotations(index)
    }

    override fun getElementDescriptor(index: Int): SerialDescriptor {
        return original.getElementDescriptor(index)
    }

    override val annotations: List<Annotation>
        get() = original.annotations

    override val kind: SerialKind
        get() = original.kind

    /**
     * This is the only value not taken from original; it is fixed at construction.
     */
    override val serialName: String = serialName

    @ExperimentalSerializationApi
    override fun isElementOptional(index: Int): Boolean {
        return original.isElementOptional(index)
    }

    override val isInline: Boolean
        get() = original.isInline
}
