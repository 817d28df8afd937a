/*
 * Closed set of page kinds, each carrying a lowercase type name.
 */
package app.core

sealed class PageType(val typeName: String) {
    data object Article : PageType("article")

    data object List : PageType("list")
}
