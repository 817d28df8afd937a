/*
 * Lists two stateless cases; as data objects, each has a single instance and prints its own name.
 */
package app.core

/**
 * Why a file could not be fetched from the video host or saved locally.
 */
sealed interface FileDownloadError {
    data object DownloadFailed : FileDownloadError
    data object NotFound : FileDownloadError
}
