/*
 * Names an array descriptor after its element, so kotlin.Int becomes kotlin.IntArray.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

internal class PrimitiveArrayDescriptor(primitive: SerialDescriptor) :
    CollectionSerializer(primitive) {
    override val serialName = primitive.serialName + "Array"
}
