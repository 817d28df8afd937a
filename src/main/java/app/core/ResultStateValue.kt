/*
 * An enum of result actions whose only value is TryAgain.
 */
package app.core

/**
 * The action chosen on the patrol test result.
 */
enum class ResultStateValue {
    TryAgain,
}
