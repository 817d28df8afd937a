/*
 * Serializes a Float by calling the encoder's and decoder's float primitives directly, and reuses
 * the built-in Float descriptor so every format treats it the same as the standard Float.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object FloatSerializer : KSerializer<Float> {
  // Primitive descriptor named "kotlin.Float" of kind FLOAT.
  override val descriptor: SerialDescriptor =
    Float.serializer().descriptor

  /**
   * Any format-level parsing failure comes from decodeFloat and is not caught here.
   */
  override fun deserialize(decoder: Decoder): Float {
    return decoder.decodeFloat()
  }

  override fun serialize(encoder: Encoder, value: Float) {
    encoder.encodeFloat(value)
  }
}
