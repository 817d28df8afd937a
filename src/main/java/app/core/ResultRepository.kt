/*
 * Contract of a per-file download store: each file's state is read by name as a flow, and load and
 * save are the suspending calls.
 */
package app.core

import java.io.File
import kotlinx.coroutines.flow.StateFlow

/**
 * Downloads files by name and tracks each file's state; Kotlin form of ResultRepository.java,
 * needed because load and save suspend.
 */
interface ResultRepository {
    fun clear()

    /** True after a download failed, until refresh resets it. */
    fun getStatus(): StateFlow<Boolean>

    /** Deletes the local file and resets its state. */
    fun hasValue(fileName: String): Boolean

    fun isEnabled(fileName: String): Boolean

    fun getItem(fileName: String): StateFlow<DownloadState2>

    fun getText(fileName: String): String

    fun refresh()

    suspend fun load(): List<String>

    /**
     * The outcome is a FileDownloadResult holding either the File or a FileDownloadError.
     */
    suspend fun save(file: String): FileDownloadResult<File, FileDownloadError>

    fun close()
}
