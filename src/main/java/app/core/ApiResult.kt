/*
 * Wraps a call's outcome in one of two cases, so callers branch with when or fold instead of
 * catching. Failure is typed with Nothing, so it fits an ApiResult of any type.
 */
package app.core

/**
 * The outcome of a leaderboard call: the reply on success, an [ErrorInfo] otherwise. Calls report
 * failures this way instead of throwing.
 */
sealed interface ApiResult<out T> {
    data class Success<out T>(val value: T) : ApiResult<T>

    data class Failure(val error: ErrorInfo) : ApiResult<Nothing>
}

/** Runs [action] with the error when this is a failure; returns this result either way. */
inline fun <T> ApiResult<T>.onFailure(action: (ErrorInfo) -> Unit): ApiResult<T> {
    // Returning the same result lets calls chain, for example onFailure first and then fold.
    if (this is ApiResult.Failure) action(error)
    return this
}

/** [onSuccess] with the reply or [onFailure] with the error, whichever this result holds. */
inline fun <T, R> ApiResult<T>.fold(onSuccess: (T) -> R, onFailure: (ErrorInfo) -> R): R = when (this) {
    is ApiResult.Success -> onSuccess(value)
    is ApiResult.Failure -> onFailure(error)
}
