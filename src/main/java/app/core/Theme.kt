/*
 * Holds a numbered, named theme, its question IDs and a mutable last-theme flag.
 */
package app.core

data class Theme(
    val number: Int,
    val name: String,
    val questionIDs: List<Int>,
    var isLastTheme: Boolean,
)
