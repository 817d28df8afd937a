package app.core

/**
 * Result of a download or save step: the value on success, the error on failure.
 */
sealed interface FileDownloadResult<out T, out E> {
    data class Success<out T, out E>(val value: T) : FileDownloadResult<T, E>
    data class Failure<out T, out E>(val error: E) : FileDownloadResult<T, E>

    /**
     * Runs action only for Failure and returns this, so calls can be chained.
     */
    fun onFailure(action: (E) -> Unit): FileDownloadResult<T, E> {
        if (this is Failure) {
            action(error)
        }
        return this
    }
}
