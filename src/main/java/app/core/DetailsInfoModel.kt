package app.core

/**
 * Detail rows of the stats card; empty when the selected tab has none.
 */
data class DetailsInfoModel(
    val rows: List<DetailRowModel>,
)
