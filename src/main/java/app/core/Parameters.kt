/*
 * Holds named non-null values in a read-only map; instances come only from EMPTY or from a
 * Builder, which copies the entries so they can be edited.
 */
package app.core

/**
 * Immutable map of named parameters.
 */
@ConsistentCopyVisibility
data class Parameters private constructor(
    private val entries: Map<String, Any> = emptyMap()
) : Iterable<Pair<String, Any?>> {
    /**
     * Checks if there are no entries.
     */
    fun isEmpty() = entries.isEmpty()

    /**
     * Iterates over all entries as key-value pairs.
     */
    override operator fun iterator(): Iterator<Pair<String, Any>> =
        entries.map {
            requireNotNull(it.value)
            Pair(it.key, it.value)
        }.iterator()

    fun toMap(): Map<String, List<String?>> =
        if (isEmpty()) emptyMap()
        else buildMap {
            entries.forEach { (key, value) ->
            requireNotNull(value)
            }
        }

    fun toBuilder(): Builder = Builder(this)

    class Builder(parameters: Parameters) {
        val entries = parameters.entries.toMutableMap()

        // build copies the entries again, so later edits to the builder leave instances already
        // built unchanged.
        fun build(): Parameters = Parameters(entries.toMap())
    }

    companion object {
        val EMPTY = Parameters()
    }
}
