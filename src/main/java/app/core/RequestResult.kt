/*
 * A two-case result with chaining helpers; its variance lets either case fit any value of the
 * other type parameter.
 */
package app.core

/**
 * Outcome of a request to a server or to the paywall SDK: the [Success] value, or the [Failure]
 * error of the kind its source reports ([ApiError] for the web store, SelnodexError for the SDK).
 */
sealed interface RequestResult<out T, out E> {
    /**
     * With Nothing as its error type, a Success<T> is a RequestResult<T, E> for any E.
     */
    data class Success<out T>(val value: T) : RequestResult<T, Nothing>

    data class Failure<out E>(val error: E) : RequestResult<Nothing, E>
}

/**
 * Returns the same result, so onSuccess and onFailure can be chained.
 */
inline fun <T, E> RequestResult<T, E>.onSuccess(action: (T) -> Unit): RequestResult<T, E> {
    if (this is RequestResult.Success) action(value)
    return this
}

inline fun <T, E> RequestResult<T, E>.onFailure(action: (E) -> Unit): RequestResult<T, E> {
    if (this is RequestResult.Failure) action(error)
    return this
}

/**
 * Unlike onFailure, onError receives the whole Failure, not just its error.
 */
inline fun <T, E, R> RequestResult<T, E>.fold(
    onSuccess: (T) -> R,
    onError: (RequestResult.Failure<E>) -> R,
): R = when (this) {
    is RequestResult.Success -> onSuccess(value)
    is RequestResult.Failure -> onError(this)
}
