/*
 * The hazard clips screen's one-off events: opening a clip by id, a locked clip, starting the
 * exam, or a premium prompt for the exam or for the downloads.
 */
package app.core

/**
 * One-off events of the hazard clips screen, handled once and then cleared.
 */
sealed interface ScreenState {
    /** Opens the clip with this id. */
    data class OpenClip(val clipId: Int) : ScreenState
    data object ClipLocked : ScreenState
    data object StartExam : ScreenState
    /** The exam needs premium. */
    data object Paywall : ScreenState
    /** Downloading all clips needs premium. */
    data object DownloadError : ScreenState
}
