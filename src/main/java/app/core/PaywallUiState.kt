/*
 * Three one-shot commands for the host screen; being objects, they carry no data and only their
 * type matters.
 */
package app.core

/**
 * What the privacy-policy screen asks its host to do next: open the policy page, open the
 * developer variation picker (dev builds only), or accept and go on with onboarding.
 */
sealed interface PaywallUiState {
    data object OpenPrivacy : PaywallUiState
    data object OpenVariation : PaywallUiState
    data object Proceed : PaywallUiState
}
