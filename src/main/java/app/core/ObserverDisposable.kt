package app.core

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player

/**
 * Removes its lifecycle observer on dispose, ending its event callbacks, and releases the player
 * when one is given.
 */
class ObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val player: Player? = null,
) : DisposableEffectResult {
    override fun dispose() {
        // The observer is removed before release, so no pause or resume event reaches a released
        // player.
        owner.lifecycle.removeObserver(observer)
        player?.release()
    }
}
