/*
 * Reaches kotlinx.serialization internals, which the file-level suppression makes visible, and
 * exposes them to this package: the Json decoding exception, the Json encoder and decoder checks,
 * and a literal's inline-type descriptor. Both exception builders return the exception rather than
 * throw it, so the caller must throw.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.internal.JsonDecodingException

/**
 * The Json format's own decoding error: the message names [offset] (-1 when unknown) and shows
 * [input] around it.
 */
internal fun jsonDecodingError(offset: Int, message: String, input: CharSequence): Throwable =
    JsonDecodingException(offset, message, input)

internal fun jsonDecodingException(offset: Int, message: String, input: CharSequence): Throwable =
    JsonDecodingException(offset, message, input)

/**
 * Delegates to verifyJsonDecoder, which throws IllegalStateException for any decoder that is not a
 * JsonDecoder.
 */
internal fun asJsonDecoder(decoder: Decoder): JsonDecoder = decoder.verifyJsonDecoder()

internal fun asJsonEncoder(encoder: Encoder): JsonEncoder = encoder.verifyJsonEncoder()

/** Descriptor of the inline class a literal is written as, or null for a plain value. */
internal val JsonLiteral.inlineDescriptor: SerialDescriptor?
    get() = coerceToInlineType
