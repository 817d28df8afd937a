package app.core

sealed interface DownloadState {
  /**
   * Scored counts as available whether Locked or Unlocked, while the top-level LockedState object does
   * not.
   */
  val isAvailable get() = this is Downloaded || this is Scored
  val isDownloading get() = this is NeedDownload || this is Downloading

  sealed class Scored(val rawScore: Int) : DownloadState {
    abstract val score: Int

    data class Unlocked(override val score: Int) : Scored(score)
    data class Locked(override val score: Int) : Scored(score)
  }

  data object NeedDownload : DownloadState
  data object Downloaded : DownloadState
  data class Downloading(val progress: Float) : DownloadState
  data object LockedState : DownloadState
}
