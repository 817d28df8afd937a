package app.core

data class InfoRowsSectionInfo(
    val infoRows: List<InfoRow>
) {
    companion object {
        /**
         * Fixed sample content with two rows: a trophy row showing a score and a check row tinted
         * with the brand primary color showing a duration.
         */
        val DEFAULT = InfoRowsSectionInfo(
            infoRows = listOf(
                InfoRow(
                    topIconRes = IconRes.trophy,
                    label = "Questions passed".fromRaw(),
                    isHighlighted = false,
                    value = "20/20"
                ),
                InfoRow(
                    topIconRes = IconRes.check,
                    topIconTint = Theme.brandColorPrimary,
                    label = "Total time".fromRaw(),
                    isHighlighted = false,
                    value = "10:45"
                )
            )
        )
    }
}
