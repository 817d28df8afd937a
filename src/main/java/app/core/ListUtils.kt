/*
 * Returns the standard library's shared empty list, typed for any element.
 */
package app.core

/**
 * Shared empty-list source for defaults, so no new list is made per call.
 */
object ListUtils {
    fun <T> emptyList(): List<T> = kotlin.collections.emptyList()
}
