/*
 * A closed set of paywall outcomes that can be matched exhaustively; the nested Purchase group
 * lets one branch handle both purchase failures.
 */
package app.core

import com.selnodex.errors.SelnodexError

/**
 * One step of the paywall flow that PaywallViewModel reports and BuyPremiumActivity acts on once
 * (it resets the state after handling it).
 */
sealed class PaywallState {
    data object Close : PaywallState()

    /**
     * Carries the address to open.
     */
    data class OpenUrl(val url: String) : PaywallState()

    data object OpenTermsOfUse : PaywallState()

    data object OpenPrivacyPolicy : PaywallState()

    /** The paywall could not be fetched. */
    data class LoadFailed(val error: SelnodexError) : PaywallState()

    data class LoadingProductsFailure(val error: SelnodexError) : PaywallState()

    data class RenderingError(val error: SelnodexError) : PaywallState()

    /** A purchase that did not go through: refused by billing, or never confirmed in time. */
    sealed class Purchase : PaywallState() {
        data class Failed(val error: SelnodexError) : Purchase()

        /**
         * No payload: a confirmation that never came has no SDK error to carry.
         */
        data object Timeout : Purchase()
    }

    data object Purchased : PaywallState()

    data object Restored : PaywallState()

    /**
     * Carries the app's own error kind instead of an SDK error.
     */
    data class RestoreFailed(val kind: PurchaseErrorKind) : PaywallState()

    /** A web-store product was chosen: the e-mail for its payment is asked next. */
    data object Buy : PaywallState()

    /** The e-mail was accepted; [url] is the web store's payment page for it. */
    data class EmailSent(val url: String) : PaywallState()

    /**
     * The message is a text resource, resolved to a string by the screen.
     */
    data class Error(val message: TextResource) : PaywallState()
}
