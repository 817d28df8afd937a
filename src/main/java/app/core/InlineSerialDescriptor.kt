/*
 * Gives a plugin-generated descriptor with one element the inline flag, and compares such
 * descriptors by serial name, type parameters, and each element's name and kind.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.core

import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor as GeneratedSerialDescriptor

internal class InlineSerialDescriptor(
    name: String,
    generatedSerializer: GeneratedSerializer<*>
) : GeneratedSerialDescriptor(name, generatedSerializer, 1) {

    override val isInline = true
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is InlineSerialDescriptor) return false
        if (serialName != other.serialName) return false
        // Type-parameter descriptors must match element by element, so two inline types with one
        // serial name but different type arguments are unequal.
        if (other.isInline && (this as GeneratedSerialDescriptor).typeParameterDescriptors.contentEquals((other as GeneratedSerialDescriptor).typeParameterDescriptors)) {
            if (elementsCount != other.elementsCount) return false

            // Only each element's serial name and kind are compared, not its deeper structure, so
            // differences below that level do not make descriptors unequal.
            for (i in 0 until elementsCount) {
                if (getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName)
                    return false
                if (getElementDescriptor(i).kind != other.getElementDescriptor(i).kind)
                    return false
            }
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31
    }
}
