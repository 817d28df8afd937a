/*
 * Links a player to three chained control states: accepting progress shows pause/play, and
 * accepting pause/play shows the button flags.
 */
package app.core

import android.os.Handler
import android.os.Looper
import androidx.media3.common.Player

internal class PlayerControls(
  private val player: Player,
  private val autoHide: Boolean,
  private val onPausePlayClick: () -> Unit,
  private val onClickButtonFlags: () -> Unit,
) {
  val progressState = AcceptState(onAcceptClick = { showPausePlay() })
  val pausePlayState = ExplanationFlagsState(
    onAcceptClick = { showButtonFlags() },
    onPausePlayClick = onPausePlayClick
  )
  val buttonFlagsState = ButtonFlagsState(
    acceptedCallback = onClickButtonFlags
  )

  /**
   * Feeds the same progress value to both the progress and button-flag states.
   */
  fun updateProgress(progress: Float) {
    progressState.setProgress(progress)
    buttonFlagsState.setProgress(progress)
  }

  fun showButtonFlags() {
    buttonFlagsState.visibleState.value = true
  }

  fun showPausePlay() {
    pausePlayState.flagState.value = true
  }

  /**
   * Only with autoHide set: on the main thread, marks progress accepted after 500 ms, then after
   * 1000 ms seeks to half the duration, e.g. 60000 ms seeks to 30000.
   */
  fun scheduleAutoHide() {
    if (autoHide) {
      Handler(Looper.getMainLooper()).postDelayed(
        {
          progressState.acceptedState.value = true
        }, 500
      )
      Handler(Looper.getMainLooper()).postDelayed({
        player.seekTo((0.5 * player.duration.toDouble()).toLong())
      }, 1_000L)
    }
  }
}
