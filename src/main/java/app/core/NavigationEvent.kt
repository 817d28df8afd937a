/*
 * Sealed with a single object, so a when on it needs only one branch.
 */
package app.core

/**
 * Where the restore-by-e-mail flow goes next: [EmailConfirmed] once the code is accepted and the
 * paywall profile is tied to that e-mail.
 */
sealed interface NavigationEvent {
    data object EmailConfirmed : NavigationEvent
}
