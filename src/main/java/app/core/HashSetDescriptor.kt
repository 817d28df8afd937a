/*
 * Collection serializer whose serialName is kotlin.collections.HashSet, built from an element
 * descriptor.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

class ValueCodec(elementDesc: SerialDescriptor) : CollectionSerializer(elementDesc) {

    override val serialName: String
        get() = "kotlin.collections.HashSet"
}
