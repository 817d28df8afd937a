package app.core

import java.io.Serializable

// Serialization proxy: keeps only the enum class and rebuilds the entries from its constants on deserialization.
class EnumEntriesSerialized(entries: Array<out Enum<*>>) : Serializable {
    /**
     * The array's component type gives the enum class even when entries is empty.
     */
    val enumClass: Class<Enum<*>> = entries.javaClass.componentType as Class<Enum<*>>

    @Suppress("UNCHECKED_CAST")
    private fun readResolve(): Any {
        val enumConstants = enumClass.enumConstants
        return EnumEntriesFactory.fromArray(enumConstants)
    }

    private companion object
}
