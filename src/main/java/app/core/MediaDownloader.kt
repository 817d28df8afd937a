/*
 * Keeps one process-wide object for offline media. The enable flag sits in preferences, progress
 * is a LiveData seeded from the media directory, and deleteAll and archive act on that directory
 * and a cache file. showDownloadDialog reaches the instance through get.
 */
package app.core

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import java.io.File

/**
 * The full version's offline media download (settings switch): whether it is enabled, its progress
 * in percent (100 = every file held), deleting the files, and the archive of its log that the
 * settings can share. The files themselves are the [FileStore]'s; one downloader per process.
 */
class MediaDownloader private constructor(private val context: Context) {

    private val mediaDir get() = File(context.filesDir, "pl_videos")

    /**
     * list() is null when the directory is missing, so a missing or empty directory gives 0 and
     * any entry at all gives 100; deleteAll is the only code here that changes it later.
     */
    val progress = MutableLiveData(if (mediaDir.list().isNullOrEmpty()) 0 else 100)

    val isMediaDownloadEnabled: Boolean
        get() = context.getPrefs().getBoolean(KEY_ENABLED, false)

    fun setMediaDownloadEnabled(enabled: Boolean) {
        context.getPrefs().edit(commit = true) { putBoolean(KEY_ENABLED, enabled) }
    }

    fun deleteAll() {
        mediaDir.deleteRecursively()
        // LiveData.setValue must run on the main thread, so deleteAll must be called from that
        // thread.
        progress.value = 0
    }

    /** The downloader's log, written out for sharing. */
    fun archive(): File = File(context.cacheDir, "downloader_log.txt").apply {
        writeText("enabled=$isMediaDownloadEnabled progress=${progress.value}\n")
    }

    companion object {
        /** Asks whether to download the questions' media for offline use; yes turns the download on. */
        fun showDownloadDialog(activity: android.app.Activity, source: String) {
            Analytics.logEvent("Media download offered", hashMapOf("source" to source))
            com.google.android.material.dialog.MaterialAlertDialogBuilder(activity)
                .setMessage(org.fenromex.pdd.R.string.old_media_download_question)
                .setPositiveButton(org.fenromex.pdd.R.string.Yes) { _, _ -> get(activity).setMediaDownloadEnabled(true) }
                .setNegativeButton(org.fenromex.pdd.R.string.No, null)
                .show()
        }

        private const val KEY_ENABLED = "pref_media_download_enabled"

        @Volatile
        private var instance: MediaDownloader? = null

        fun get(context: Context): MediaDownloader =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance; holding the application context keeps the singleton
                // from pinning an activity.
                instance ?: MediaDownloader(context.applicationContext).also { instance = it }
            }
    }
}
