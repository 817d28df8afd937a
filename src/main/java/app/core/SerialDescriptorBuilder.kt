/*
 * Collects the elements of a serial descriptor under construction. It keeps names, descriptors,
 * annotations and optional flags in four parallel lists, so index i in each list describes the
 * same element; registerElement appends to all four together.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

internal class SerialDescriptorBuilder(val serialName: String) {
    var classAnnotations: List<Annotation> = ListUtils.emptyList()
    val elementNames: MutableList<String> = ArrayList<String>()
    val elementNameSet: MutableSet<String> = HashSet<String>()
    val elementDescriptors: MutableList<SerialDescriptor> = ArrayList<SerialDescriptor>()
    val elementAnnotations: MutableList<List<Annotation>> = ArrayList<List<Annotation>>()
    val elementOptionals: MutableList<Boolean> = ArrayList<Boolean>()

    fun registerElement(
        elementName: String,
        descriptor: SerialDescriptor,
        annotations: List<Annotation> = ListUtils.emptyList(),
        elementOptional: Boolean = false
    ) {
        // add returns false when the name is already present, so a duplicate throws before any
        // list is touched and all four lists keep the same length. For example, registering "id"
        // twice fails on the second call.
        if (!elementNameSet.add(elementName)) {
            val s = "Element with name '" + elementName + "' is already registered in " + serialName
            throw IllegalArgumentException(s.toString())
        }

        elementNames.add(elementName)
        elementDescriptors.add(descriptor)
        this.elementAnnotations.add(annotations)
        elementOptionals.add(elementOptional)
    }
}
