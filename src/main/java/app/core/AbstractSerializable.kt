package app.core

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encoding of every subclass is routed through AbstractSerializer, not generated serializers.
 */
@Serializable(AbstractSerializer::class)
public abstract class AbstractSerializable

/**
 * Serializer of every [AbstractSerializable]: polymorphic, so the value is written with its
 * subclass name and read back through the subclass registered in the format's module.
 */
object AbstractSerializer : KSerializer<AbstractSerializable> {
    private val polymorphic = PolymorphicSerializer(AbstractSerializable::class)

    override val descriptor: SerialDescriptor
        get() = polymorphic.descriptor

    override fun serialize(encoder: Encoder, value: AbstractSerializable) = polymorphic.serialize(encoder, value)

    override fun deserialize(decoder: Decoder): AbstractSerializable = polymorphic.deserialize(decoder)
}
