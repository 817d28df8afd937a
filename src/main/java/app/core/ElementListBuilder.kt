package app.core

class ElementListBuilder {
    private val elements: MutableList<AbstractSerializable> = mutableListOf()
    fun addElement(element: AbstractSerializable): Boolean {
        return elements.add(element)
    }

    /**
     * The group gets the builder's own list, so elements added after build also show up in that
     * group.
     */
    fun build(): ElementGroup {
        return ElementGroup(elements = elements)
    }
}

/**
 * A group of serializable elements, in the order they were added.
 */
class ElementGroup(val elements: List<AbstractSerializable>)
