/*
 * Answered groups the two outcomes, so a caller can match any answered point in one branch.
 */
package app.core

/** How a point of the guide shows its check: answered (passed or failed) or not yet. */
sealed interface PassedState {
    sealed interface Answered : PassedState {
        data object Passed : Answered

        data object Failed : Answered
    }

    data object NotPassed : PassedState
}
