/*
 * Packs a visibility flag and click action into one SectionInfo.
 */
package app.core

class ClickableSection(visible: Boolean, onClick: () -> Unit) {
    val clickable = SectionInfo(visible, onClick)
}
