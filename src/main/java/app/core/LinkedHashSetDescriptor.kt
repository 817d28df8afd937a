/*
 * Describes a collection of the given elements under the serial name
 * kotlin.collections.LinkedHashSet.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

class LinkedHashSetDescriptor(elementDesc: SerialDescriptor) : CollectionSerializer(elementDesc) {

    override val serialName: String
        get() = "kotlin.collections.LinkedHashSet"
}
