/*
 * Holds the optional message and the status code of a failed server call; the code defaults to 0
 * when none is given.
 */
package app.core

/**
 * A failed call to a server: the server's own [errorMessage] when it sent one, else null (the callers
 * then show their default text).
 */
class RetrofitRequestError(val errorMessage: String?, val code: Int = 0) {
    fun errorMessage(): String? = errorMessage
}
