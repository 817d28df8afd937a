package app.core

internal class PrimitiveArrayDescriptor(primitive: SerialDescriptor) :
    CollectionSerializer(primitive) {
    /**
     * Appends "Array" to the element name, so "kotlin.Int" becomes "kotlin.IntArray".
     */
    override val serialName = primitive.serialName + "Array"
}
