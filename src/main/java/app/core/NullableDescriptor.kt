/*
 * Wraps a serial descriptor so that it reports itself as nullable and adds "?" to its serial name.
 * Every other property is delegated to the wrapped descriptor, and equality depends only on that
 * descriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.CachedNames
import kotlinx.serialization.internal.cachedSerialNames

@OptIn(ExperimentalSerializationApi::class)
internal class NullableDescriptor(val original: SerialDescriptor) : SerialDescriptor by original, CachedNames {
    private val nullableName: String = "${original.serialName}?"

    /**
     * Element names are taken from the original once, at construction, and then returned by
     * serialNames as part of the CachedNames contract.
     */
    private val indices = original.cachedSerialNames()

    override val serialNames: Set<String> get() = indices

    override val serialName: String get() = nullableName

    override val isNullable: Boolean get() = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullableDescriptor) return false
        if (original != other.original) return false
        return true
    }

    override fun hashCode(): Int = original.hashCode() * 31

    override fun toString(): String = "$original?"

}
