package app.core

/**
 * Failure of a billing back-end request: the server's error code and message, or a null code
 * when the request itself failed (no connection, unreadable reply).
 */
data class BillingError(
    val errorCode: Long? = null,
    val errorMessage: String? = null
)
