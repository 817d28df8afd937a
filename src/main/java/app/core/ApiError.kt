/*
 * Sealed set of API failures: unknown, network, or a custom-message error.
 */
package app.core

sealed interface ApiError : AppError {
    data object UnknownError : ApiError
    data object NetworkError : ApiError
    data class CustomError(val message: String) : ApiError
}
