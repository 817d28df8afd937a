/*
 * An enum-kind serial descriptor built on the library's internal plugin-generated descriptor,
 * which the file-level suppressions make reachable. Element names come from the inherited element
 * registration. Each element is given its own object descriptor on first lookup. Equality and
 * hashing depend only on the serial name and the element names, so two enum descriptors with
 * matching names count as equal whatever their element descriptors are.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.core

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.cachedSerialNames

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
class IndexedSerialDescriptor(
    name: String,
    elementsCount: Int
) : PluginGeneratedSerialDescriptor(name, elementsCount = elementsCount) {

    /**
     * Overrides the base descriptor's kind so that formats encode values of this type as enum
     * entries.
     */
    override val kind: SerialKind = SerialKind.ENUM

    private val elementDescriptors: Array<SerialDescriptor> by lazy {
        // The lazy array is built from the element names present at first access, so names
        // registered after that are not reflected. For example, name "Color" with element "RED"
        // yields an object descriptor named "Color.RED".
        Array(elementsCount) { i -> buildSerialDescriptor("$name.${getElementName(i)}", StructureKind.OBJECT) }
    }

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other == null -> false
        other !is SerialDescriptor -> false
        // Kinds are singleton objects, so comparing by identity is enough.
        other.kind !== SerialKind.ENUM -> false
        serialName != other.serialName -> false
        // Compares the sets of element names, so the order of elements does not affect equality.
        cachedSerialNames() != other.cachedSerialNames() -> false
        else -> true
    }

    /**
     * Folds the element names in order over a seed of 1; with no elements the result is 31 *
     * serialName.hashCode() + 1.
     */
    override fun hashCode(): Int = 31 * serialName.hashCode() + elementNames.fold(1) { hash, name ->
        31 * hash + name.hashCode()
    }

    /**
     * Renders, for example, "Color(RED, GREEN)".
     */
    override fun toString(): String = elementNames.joinToString(", ", "$serialName(", ")")
}
