/*
 * Extension helpers for polymorphic serializers that send a failed subtype lookup to
 * SerializationErrors instead of returning null.
 */
package app.core

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.AbstractPolymorphicSerializer

/**
 * Looks up the deserializer by serial name; when none is found,
 * SerializationErrors.subtypeNotRegistered is called with the name and the base class.
 */
@InternalSerializationApi
fun <T : Any> AbstractPolymorphicSerializer<T>.findDeserializer(
    decoder: CompositeDecoder,
    name: String?
): DeserializationStrategy<T> = findPolymorphicSerializerOrNull(decoder, name)
    ?: SerializationErrors.subtypeNotRegistered(name, baseClass)

/**
 * Looks up the serializer by the value's runtime class when encoding.
 */
@InternalSerializationApi
fun <T : Any> AbstractPolymorphicSerializer<T>.findSerializer(
    encoder: Encoder,
    value: T
): SerializationStrategy<T> = findPolymorphicSerializerOrNull(encoder, value)
    ?: SerializationErrors.subclassNotRegistered(value::class, baseClass)
