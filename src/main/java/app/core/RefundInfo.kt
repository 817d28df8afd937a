/*
 * Holds two click callbacks for a refund step, and DEFAULT does nothing.
 */
package app.core

data class RefundInfo (
    val onMoreInfoClick: () -> Unit,
    val onNextClick: () -> Unit
) {
    companion object {
        val DEFAULT = RefundInfo(onMoreInfoClick = {}, onNextClick = {})
    }
}
