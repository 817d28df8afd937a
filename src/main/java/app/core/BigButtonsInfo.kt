/*
 * DEFAULT is one shared instance with an empty list, and buttons keep the order they are given in.
 */
package app.core

/**
 * The big two-per-row buttons of the home screen ([BigButtonsSection]), in display order.
 */
data class BigButtonsInfo(
    val buttons: List<ButtonInfo>
) {
    companion object {
        /** No buttons. */
        val DEFAULT = BigButtonsInfo(buttons = emptyList())
    }
}
