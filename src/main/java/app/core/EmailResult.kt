/*
 * With Success as its only case, a when over EmailResult is exhaustive with that single branch.
 */
package app.core

/**
 * Outcome of the e-mail step of the web store's address check: [Success] carries the address the
 * code was sent to.
 */
sealed interface EmailResult {
    data class Success(val email: String) : EmailResult
}
