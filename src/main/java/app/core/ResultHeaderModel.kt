package app.core

/**
 * The result header's image [resultIcon], its compact variant [iconAlpha] (null: none, the main
 * image is used) and the layout [illustrationType].
 */
data class ResultHeaderModel(
    val resultIcon: Int,
    val iconAlpha: Int?,
    val illustrationType: IllustrationType,
)
