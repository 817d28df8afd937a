package app.core

import kotlin.enums.EnumEntries

/**
 * Wraps a plain enum array as EnumEntries for code that needs the entries type.
 */
object EnumEntriesFactory {
    fun <E : Enum<E>> create(entries: Array<E>): EnumEntries<E> =
        EnumEntriesList(entries)
}
