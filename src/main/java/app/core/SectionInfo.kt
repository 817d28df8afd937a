package app.core

data class VeygoSectionInfo(
    val visible: Boolean,
    val onClick: () -> Unit
) {
    companion object {
        /**
         * Shared fallback that shows the section and ignores clicks.
         */
        val default = VeygoSectionInfo(true, {})
    }
}
