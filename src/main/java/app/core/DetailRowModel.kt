package app.core

/**
 * One detail row of the stats card: a colour dot, its label and its value.
 */
data class DetailRowModel(
    val color: UiColor,
    val label: TextResource,
    val value: TextResource,
)
