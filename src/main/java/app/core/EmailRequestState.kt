/*
 * A sealed state whose single variant carries the email of a completed request.
 */
package app.core

sealed interface EmailRequestState {
    data class EmailRequestCompleted(val email: String): EmailRequestState
}
