/*
 * Serializes a singleton as an empty structure. Encoding writes only the begin and end of an
 * object. Decoding checks that the structure holds no elements and then returns the same instance
 * the serializer was built with. The descriptor is an OBJECT kind under the given serial name. It
 * carries class annotations only when the secondary constructor supplies them.
 */
package app.core

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(InternalSerializationApi::class)
class ObjectSerializer2<T : Any>(serialName: String, private val objectInstance: T) : KSerializer<T> {
    private var annotations: List<Annotation> = emptyList()

    constructor(serialName: String, objectInstance: T, classAnnotations: Array<Annotation>) : this(serialName, objectInstance) {
        annotations = classAnnotations.asList()
    }

    /**
     * Built lazily, so the secondary constructor's body has already assigned annotations before
     * the builder reads them. PUBLICATION mode lets concurrent first reads each build a
     * descriptor, but only one result is kept.
     */
    override val descriptor: SerialDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION) { createDescriptor(serialName, this) }

    override fun deserialize(decoder: Decoder): T {
        decoder.beginStructure(descriptor).run {
            // Sequential decoding means there is nothing to read. Otherwise the first index must
            // be DECODE_DONE, so any element present makes the decode throw.
            if (!decodeSequentially()) {
                val index = decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    throw SerializationException("Unexpected index $index")
                }
            }
            endStructure(descriptor)
        }
        return objectInstance
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

    companion object {
        private fun createDescriptor(serialName: String, serializer: ObjectSerializer2<*>) = buildSerialDescriptor(serialName, StructureKind.OBJECT) {
            buildDescriptor(serializer, this)
        }

        private fun buildDescriptor(serializer: ObjectSerializer2<*>, builder: ClassSerialDescriptorBuilder) {
            builder.annotations = serializer.annotations
        }
    }
}
