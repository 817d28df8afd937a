package app.core

import app.core.EnumEntries

/**
 * Wraps a plain enum array as EnumEntries for code that needs the entries type.
 */
object EnumEntriesFactory {
    fun <E : Enum<E>> create(entries: Array<E>): EnumEntries<E> =
        EnumEntriesList(entries)

    /**
     * Entries of constants whose enum type is only known at run time (read back from a stream).
     */
    fun fromArray(entries: Array<out Enum<*>>): EnumEntries<*> = uncheckedEntries<DeprecationLevel>(entries)

    @Suppress("UNCHECKED_CAST")
    private fun <E : Enum<E>> uncheckedEntries(entries: Array<out Enum<*>>): EnumEntries<E> =
        EnumEntriesList(entries as Array<E>)
}
