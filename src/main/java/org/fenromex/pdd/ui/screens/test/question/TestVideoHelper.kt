/*
 * Loads a question's video into a MediaPlayer drawn on a SurfaceView and exposes its progress as
 * VideoState LiveData. loadVideo chooses a data source, prepares asynchronously and turns
 * buffering, preparation, completion and errors into states; play and restart use the player it
 * stored, so it must run first. Lifecycle callbacks stop the player on pause and release it on
 * destroy.
 */
package org.fenromex.pdd.ui.screens.test.question

import android.content.Context
import android.media.MediaPlayer
import android.view.SurfaceView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.exam.data.questions.questions.Question
import app.core.FeatureFlags
import app.core.LoadResult
import app.core.Logger
import app.core.StringRes
import app.core.VideoSource
import app.core.VideoSourceRequest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TestVideoHelper(
    private val context: Context,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val lifecycleOwner: LifecycleOwner,
    private val playerView: SurfaceView,
    private val question: Question
) : DefaultLifecycleObserver {

    private val stateMutable = MutableLiveData<VideoState>(VideoState.Loading)
    val state: LiveData<VideoState> = stateMutable

    /**
     * Assigned by loadVideo as soon as the loader is launched, before any data source is set.
     */
    private var mediaPlayer: MediaPlayer? = null

    fun play() {
        mediaPlayer!!.start()
        stateMutable.postValue(VideoState.Playing)
    }

    fun restart() {
        mediaPlayer!!.seekTo(0)
        mediaPlayer!!.start()
        stateMutable.postValue(VideoState.Playing)
    }

    fun loadVideo() {
        val mPlayer = MediaPlayer()
        lifecycleScope.launch {
            try {
                val filePath = question.video.path
                // Sources are tried in order: the bundled asset when the flag is on, the path
                // directly when VideoSource allows it, else a suspending download that must return
                // Complete.
                if (FeatureFlags.useAssetVideos()) {
                    context.assets.openFd(filePath).apply {
                        mPlayer.setDataSource(fileDescriptor, startOffset, length)
                    }
                } else if (VideoSource.isAllowed(VideoSourceRequest(question.id, question.video))) {
                    mPlayer.setDataSource(filePath)
                } else {
                    stateMutable.postValue(VideoState.Loading)
                    val loadResult = VideoSource.load(context, lifecycleOwner, question)
                    when (loadResult) {
                        LoadResult.Complete -> {
                            mPlayer.setDataSource(filePath)
                        }
                        else -> {
                            // Any result other than Complete ends the loader with the Error state
                            // after setting its message to a localized string, leaving the player
                            // without a source.
                            stateMutable.postValue(VideoState.Error.also { error ->
                                error.updateMessage(context.getString(StringRes.video_load_error))
                            })
                            return@launch
                        }
                    }
                }
                // Stops if the lifecycle scope was cancelled while the video was being fetched, so
                // a destroyed screen is not bound to the surface.
                if (!this.isActive)
                    return@launch
                mPlayer.setSurface(playerView.holder.surface)
                mPlayer.prepareAsync()
                // Posts Loading while buffering is below 100 percent; nothing here moves the state
                // back once buffering finishes.
                mPlayer.setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener { _, percent ->
                    if (percent < 100) {
                        stateMutable.postValue(VideoState.Loading)
                    }
                })
                // Once prepared, the player is moved to 5 ms and Prepared is posted; playback
                // starts only when play or restart is called.
                mPlayer.setOnPreparedListener { player ->
                    player.seekTo(5)
                    stateMutable.postValue(VideoState.Prepared)
                }
                mPlayer.setOnCompletionListener {
                    stateMutable.postValue(VideoState.Completed)
                }
                // The when labels known codes found in extra for the log, while an unlisted code
                // posts Error unlogged. Returning true marks the error handled, so MediaPlayer
                // skips the completion listener.
                mPlayer.setOnErrorListener { _, what, extra ->
                    when (extra) {
                        MediaPlayer.MEDIA_ERROR_IO -> {
                            "io"
                        }
                        MediaPlayer.MEDIA_ERROR_MALFORMED -> {
                            "malformed"
                        }
                        MediaPlayer.MEDIA_ERROR_SERVER_DIED -> {
                            "server died"
                        }
                        MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> {
                            "progressive"
                        }
                        MediaPlayer.MEDIA_ERROR_TIMED_OUT -> {
                            "timed out"
                        }
                        MediaPlayer.MEDIA_ERROR_UNKNOWN -> {
                            "unknown"
                        }
                        MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> {
                            "unsupported"
                        }
                        else -> {
                            stateMutable.postValue(VideoState.Error)
                            return@setOnErrorListener true
                        }
                    }.apply {
                        Logger.log("Load video error: $this")
                    }
                    stateMutable.postValue(VideoState.Error)
                    true
                }
            }
            catch (e: Exception) {
                // Exceptions from opening the asset or setting the source are only logged, and the
                // state keeps whatever was last posted.
                Logger.e("Test video helper error", e)
            }
        }
        mediaPlayer = mPlayer
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mediaPlayer?.release()
    }

    override fun onPause(owner: LifecycleOwner) {
        mediaPlayer?.stop()
    }
}
