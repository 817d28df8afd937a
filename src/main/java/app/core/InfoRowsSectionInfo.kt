/*
 * Holds the ordered rows of an info section and provides a DEFAULT with two filled rows.
 */
package app.core

data class InfoRowsSectionInfo(
    val infoData: List<InfoRow>
) {
    companion object {
        /**
         * Fixed sample content: a trophy row showing 20/20 and a check row in the primary brand
         * color showing 10:45, both without multiline placeholders.
         */
        val DEFAULT = InfoRowsSectionInfo(
            infoData = listOf(
                InfoRow(
                    iconRes = IconRes.trophy,
                    story = TextResource.LiteralText("Questions passed"),
                    multilinePlaceholder = false,
                    text = "20/20"
                ),
                InfoRow(
                    iconRes = IconRes.check,
                    colorRes = UiColor.BrandColorPrimary,
                    story = TextResource.LiteralText("Total time"),
                    multilinePlaceholder = false,
                    text = "10:45"
                )
            )
        )
    }
}
