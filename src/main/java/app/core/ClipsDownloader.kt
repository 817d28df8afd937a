/*
 * A contract only: implementations keep the download state, and screens query it per clip or for
 * the whole set.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * Download state of the hazard clips on the device, and the download queue.
 */
interface ClipsDownloader {
    /**
     * Clip is a data class whose equality covers every field, the state flow and moments included,
     * not only id.
     */
    fun isDownloaded(clip: Clip): Boolean
    fun isQueued(clip: Clip): Boolean
    fun allDownloaded(): Boolean
    /** False while a download is already running. */
    fun canStartDownload(): Boolean
    fun requestDownload(clip: Clip)
    fun cancelAll()
    /** One entry per clip. */
    fun downloadStates(): Map<Clip, ClipDownloadState>

    /** Live download progress of one clip, 0f to 1f. */
    class ClipDownloadState(val progress: StateFlow<Float>)
}
