package app.core

sealed interface FileDownloadResult {
    data class Success(val data: Any?) : FileDownloadResult
    data class Error(val error: DownloadError) : FileDownloadResult

    /**
     * Runs action only for Error and returns this, so calls can be chained.
     */
    fun onError(action: (DownloadError) -> Unit): FileDownloadResult {
        if (this is Error) {
            action(error)
        }
        return this
    }
}
