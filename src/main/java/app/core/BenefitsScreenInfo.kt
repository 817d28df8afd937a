/*
 * Bundles the benefits screen's click callbacks; later and close are nullable, and DEFAULT
 * supplies no-op lambdas for all three.
 */
package app.core

data class BenefitsScreenInfo(
    val onSetExamDateClick: () -> Unit,
    val onLaterClick: (() -> Unit)?,
    val onCloseClick: (() -> Unit)?
) {
    companion object {
        val DEFAULT = BenefitsScreenInfo(
            onSetExamDateClick = {},
            onLaterClick = {},
            onCloseClick = {}
        )
    }
}
