package app.core

import android.content.Context
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import com.exam.data.questions.questions.Question
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Covers a question's video with its preview picture while the page is left, so returning to the
 * page never shows the stale last frame; the preview is lifted again once the player has a
 * drawable surface.
 */
class VideoRestartController(
    private val context: Context,
    private val question: Question,
    private val player: SurfaceView,
    private val preview: ImageView,
) : DefaultLifecycleObserver {
    /** Set when the page was paused; only then does a later pause of the video need a restart. */
    private var leftPage = false

    override fun onPause(owner: LifecycleOwner) {
        leftPage = true
        preview.visibility = View.VISIBLE
    }

    /**
     * Called when the player reports a pause: after the page was left, waits for the surface and
     * then uncovers the player; otherwise the pause is the user's own and nothing changes.
     */
    fun restartIfNeeded(scope: LifecycleCoroutineScope) {
        if (!leftPage) return
        leftPage = false
        scope.launch {
            while (!player.holder.surface.isValid) delay(50)
            preview.visibility = View.GONE
        }
    }
}
