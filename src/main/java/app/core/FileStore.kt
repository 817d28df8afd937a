/*
 * Answers whether a downloaded video is on disk, through one instance per process that is built
 * lazily from the application context. getDownloader passes the context on to MediaDownloader.get.
 */
package app.core

import android.content.Context
import java.io.File

/**
 * Media files downloaded for offline use (the Polish question videos), kept under filesDir in
 * pl_videos/. One store per process.
 */
class FileStore private constructor(private val context: Context) {

    /**
     * Whether the file named by [file].first is already downloaded. [file].second marks a file of
     * the image set; only videos are downloaded, so such a file is never held.
     */
    fun containsFile(file: Pair<String, Boolean>): Boolean {
        // Entries from the image set return false before any disk access.
        if (file.second) return false
        return File(context.filesDir, "pl_videos/" + file.first).exists()
    }

    companion object {
        @Volatile
        private var instance: FileStore? = null

        @JvmStatic
        fun getInstance(context: Context): FileStore =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two first callers from both building
                // a store, and keeping the application context means no activity context is held.
                instance ?: FileStore(context.applicationContext).also { instance = it }
            }

        /** The media download of the full version, which fills this store. */
        @JvmStatic
        fun getDownloader(context: Context): MediaDownloader = MediaDownloader.get(context)
    }
}
