/*
 * As a data class, two infos with equal button lists are equal. DEFAULT is one shared instance
 * with an empty list.
 */
package app.core

/**
 * The list of further buttons at the bottom of the home screen ([AdditionalButtonsSection]), in
 * display order.
 */
data class AdditionalButtonsSectionInfo(
    val buttons: List<ButtonInfo>
) {
    companion object {
        /** No buttons. */
        val DEFAULT = AdditionalButtonsSectionInfo(buttons = emptyList())
    }
}
