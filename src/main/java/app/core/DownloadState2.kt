/*
 * Models a download as one of three states: not started, in progress with a progress value, or
 * finished. Only the in-progress state carries data.
 */
package app.core

sealed class DownloadState2 {
    data object NeedDownload : DownloadState2()

    class Downloading(
        val progress: Float
    ) : DownloadState2() {
        /**
         * Equality rests on progress alone, so NaN equals NaN while 0.0 and -0.0 count as
         * different values.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Downloading) return false

            // Bitwise float comparison, consistent with hashCode
            if (progress.compareTo(other.progress) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            return progress.hashCode()
        }

        override fun toString(): String {
            return "Downloading(progress=$progress)"
        }
    }

    data object Downloaded : DownloadState2()
}
