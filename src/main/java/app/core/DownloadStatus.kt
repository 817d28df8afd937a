/*
 * Maps download outcomes to the codes 1 to 3 and back. fromCode returns null for any other code,
 * so callers must handle unknown values.
 */
package app.core

sealed class DownloadStatus(val code: Int) {
    data object OfferOfflineMode : DownloadStatus(1)
    data object DownloadComplete : DownloadStatus(2)
    data object DownloadIncomplete : DownloadStatus(3)
    companion object {
        fun fromCode(code: Int): DownloadStatus? = when (code) {
            1 -> OfferOfflineMode
            2 -> DownloadComplete
            3 -> DownloadIncomplete
            else -> null
        }
    }
}
