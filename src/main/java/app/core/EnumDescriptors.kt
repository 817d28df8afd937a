/*
 * Builds enum serializers that write each constant as its position in the given array and read
 * that position back. `createEnumDescriptor` first builds an `IndexedSerialDescriptor` with custom
 * entry names and annotations, then wraps it. `createSimpleEnumDescriptor` lets `EnumSerializer`
 * name each entry after its constant. Both directions throw `SerializationException` for constants
 * or indices outside the array.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public fun createEnumDescriptor(
    serialName: String,
    values: Array<out Enum<*>>,
    names: Array<String?>,
    entryAnnotations: Array<Array<Annotation>?>,
    annotations: Array<Annotation>?,
): KSerializer<*> {
    // Sized to the number of constants, one element per entry.
    val descriptor = IndexedSerialDescriptor(serialName, values.size)
    if (annotations != null) for (annotation in annotations) {
        descriptor.pushClassAnnotation(annotation)
    }

    var i = 0
    for (element in values) {
        // A missing or null name falls back to the constant's own name; e.g. `names = [null, "b"]`
        // for constants `A`, `B` gives elements `"A"` and `"b"`.
        descriptor.addElement(names.getOrNull(i) ?: element.name)
        val anns = entryAnnotations.getOrNull(i)
        if (anns != null) for (a in anns) {
            descriptor.pushAnnotation(a)
        }
        // `i` keeps `names` and `entryAnnotations` aligned with the position of each constant in
        // `values`.
        i++
    }

    return EnumSerializer(serialName, values, descriptor)
}

public fun createSimpleEnumDescriptor(
    serialName: String,
    values: Array<out Enum<*>>,
): KSerializer<*> {

    return EnumSerializer(serialName, values)

}

/**
 * Writes an enum constant as its index among [values]; the descriptor names the entries. Without
 * a given descriptor each entry is named after its constant.
 */
class EnumSerializer(
    serialName: String,
    private val values: Array<out Enum<*>>,
    descriptor: SerialDescriptor? = null,
) : KSerializer<Enum<*>> {
    /**
     * A descriptor passed in is used as is, without checking that its element count matches
     * `values`.
     */
    override val descriptor: SerialDescriptor = descriptor ?: IndexedSerialDescriptor(serialName, values.size).apply {
        for (value in values) addElement(value.name)
    }

    override fun serialize(encoder: Encoder, value: Enum<*>) {
        // `indexOf` matches by equality, so a constant of another enum, or one absent from
        // `values`, yields -1.
        val index = values.indexOf(value)
        if (index == -1) {
            throw SerializationException(
                "$value is not a valid enum ${descriptor.serialName}, must be one of ${values.contentToString()}"
            )
        }
        encoder.encodeEnum(descriptor, index)
    }

    override fun deserialize(decoder: Decoder): Enum<*> {
        val index = decoder.decodeEnum(descriptor)
        // A decoded index outside `0` until `values.size` is rejected; e.g. index 3 with three
        // constants throws.
        if (index !in values.indices) {
            throw SerializationException(
                "$index is not among valid ${descriptor.serialName} enum values, values size is ${values.size}"
            )
        }
        return values[index]
    }

    override fun toString(): String = "app.core.EnumSerializer<${descriptor.serialName}>"
}
