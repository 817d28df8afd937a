/*
 * Exposes read-only flows for the popup's state plus one writable comment flow, and routes every
 * user action through onAction.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The rate-app popup of the result screen. [rating] is -1 until a star is picked; the popup types
 * the comment straight into [comment].
 */
data class RatePopupInfo(
    val rateState: StateFlow<RateState>,
    val isShown: StateFlow<Boolean>,
    val rating: StateFlow<Int>,
    val comment: MutableStateFlow<String>,
    val onAction: (RateAction) -> Unit,
    val onDismiss: () -> Unit,
) {
    companion object {
        /** Shown, unrated, with an empty comment; the callbacks do nothing. */
        private val DEFAULT = RatePopupInfo(
            rateState = MutableStateFlow(RateState.NotRated),
            isShown = MutableStateFlow(true),
            rating = MutableStateFlow(-1),
            comment = MutableStateFlow(""),
            onAction = {},
            onDismiss = {},
        )

        /**
         * DEFAULT is one shared object, so its flows are shared too: text written to its comment
         * is seen by every caller of this method.
         */
        fun getDefaultInstance(): RatePopupInfo = DEFAULT
    }
}
