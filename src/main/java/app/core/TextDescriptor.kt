/*
 * Base of serializable text descriptions whose toString returns describe(); the companion returns
 * one custom serializer for every subclass.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TextDescriptorSerializer::class)
sealed class TextDescriptor : AbstractSerializable() {
    abstract fun describe(): String
    companion object {
        fun serializer(): KSerializer<TextDescriptor> {
            return TextDescriptorSerializer
        }
    }

    override fun toString(): String = describe()
}
