/*
 * Two singleton outcomes of a restore; failures are not represented here.
 */
package app.core

/**
 * Outcome of a restore by e-mail code: purchases were restored, or the store had none to restore.
 */
sealed interface RestoreState {
    data object Restored : RestoreState
    data object NothingToRestore : RestoreState
}
