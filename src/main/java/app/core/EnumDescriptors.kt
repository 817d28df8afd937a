package app.core

import kotlinx.serialization.KSerializer

public fun createEnumDescriptor(
    serialName: String,
    values: Array<out Enum<*>>,
    names: Array<String?>,
    entryAnnotations: Array<Array<Annotation>?>,
    annotations: Array<Annotation>?,
): KSerializer<*> {
    val descriptor = IndexedSerialDescriptor(serialName, values.size)
    if (annotations != null) for (annotation in annotations) {
        descriptor.pushClassAnnotation(annotation)
    }

    var i = 0
    for (element in values) {
        // Missing or null names fall back to the constant's name; i aligns both arrays with
        // values.
        descriptor.addElement(names.getOrNull(i) ?: element.name)
        val anns = entryAnnotations.getOrNull(i)
        if (anns != null) for (a in anns) {
            // Pushed right after addElement, so each annotation follows its entry.
            descriptor.pushAnnotation(a)
        }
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
