/*
 * Holds the title, as a TextResource, of one selectable tab.
 */
package app.core

data class ChooseTab(
    val title: TextResource,
)
