/*
 * Describes a top bar's title and optional back and share actions; the default shows "Results"
 * with both actions set but doing nothing.
 */
package app.core

data class TopBarSectionInfo(
    val title: TextResource,
    val onBackClick: (() -> Unit)?,
    val onShareClick: (() -> Unit)?,
) {
    companion object {
        val default: TopBarSectionInfo = TopBarSectionInfo(
            title = TextResource.LiteralText("Results"),
            onBackClick = ::noOpBack,
            onShareClick = ::noOpShare,
        )

        private fun noOpBack() {}

        private fun noOpShare() {}
    }
}
