/*
 * Holds a section's visibility and click action; DEFAULT is visible and does nothing when clicked.
 */
package app.core

data class SectionInfo(
    val visible: Boolean,
    val onClick: () -> Unit
) {
    companion object {
        val DEFAULT = SectionInfo(true, {})
    }
}
