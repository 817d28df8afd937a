/*
 * Loads one question's video into a MediaPlayer drawn on a SurfaceView and reports progress as
 * VideoState through LiveData. loadVideo runs first: it creates the player and takes its source
 * from bundled assets or a downloaded file. It then prepares the player asynchronously and wires
 * listeners that post Loading, Ready, Complete or Error. play and replay start playback
 * afterwards. As a lifecycle observer it stops the player on pause and releases it on destroy.
 */
package app.core

import android.content.Context
import android.media.MediaPlayer
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.exam.data.questions.questions.Question
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoPlayerObserver (
    private val context: Context,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val playerView: SurfaceView,
    private val question: Question,
    private val fileDownloadRepository: ResultRepository
) : DefaultLifecycleObserver {
    private var player: MediaPlayer? = null
    /**
     * Starts as Loading, so observers see a loading state before loadVideo posts anything.
     */
    private val mutableState: MutableLiveData<VideoState> = MutableLiveData(VideoState.Loading)

    val state: LiveData<VideoState> = mutableState

    /**
     * Relies on loadVideo having assigned the player, since it is asserted non-null.
     */
    fun play() {
        player!!.start()
        mutableState.postValue(VideoState.Play)
    }

    fun replay() {
        // Seeking to 0 before starting plays the video again from the beginning, for example after
        // Complete.
        player!!.seekTo(0)
        player!!.start()
        mutableState.postValue(VideoState.Play)
    }

    fun loadVideo() {
        val player = MediaPlayer()
        lifecycleScope.launch {
            try {
                // Bundled videos are read from the assets video folder at the question's media
                // path; the descriptor's offset and length are passed because an asset can sit
                // inside a larger file.
                if (FeatureFlags.useBundledVideos()) {
                    val assetFileDescriptor = context.assets.openFd("video/" + question.mediaInfo.mediaPath)
                    player.setDataSource(
                        assetFileDescriptor.fileDescriptor,
                        assetFileDescriptor.startOffset,
                        assetFileDescriptor.length
                    )
                } else {
                    mutableState.postValue(VideoState.Loading)
                    // The download runs on Dispatchers.Default, so the lifecycle scope's main
                    // thread does not wait on it.
                    val result = withContext(Dispatchers.Default) {
                        fileDownloadRepository.save(question.mediaInfo.mediaPath!!)
                    }
                    when (result) {
                        is FileDownloadResult.Success -> {
                            player.setDataSource(result.value.path)
                        }
                        is FileDownloadResult.Failure -> {
                            // A failed download sets the error label from a string resource and
                            // ends setup, so no surface or listeners are attached.
                            mutableState.postValue(VideoState.Error.apply { label = context.getString(StringResources.videoDownloadError) })
                            return@launch
                        }
                    }
                }
                // Stops if the lifecycle scope was cancelled while the source was being fetched.
                if (!isActive) {
                    return@launch
                }
                player.setSurface(playerView.holder.surface)
                player.prepareAsync()
                // Any buffering update below 100 percent posts Loading again.
                player.setOnBufferingUpdateListener { mp, percent ->
                    if (percent < 100) {
                        mutableState.postValue(VideoState.Loading)
                    }
                }
                // Fit the video into the parent frame keeping its aspect ratio
                player.setOnVideoSizeChangedListener { mp, width, height ->
                    if (mp != null) {
                        val vidRatio: Float = width.toFloat() / height
                        val finFrameWidth = (playerView.parent as ViewGroup).width
                        val finFrameHeight = (playerView.parent as ViewGroup).height
                        val frameRatio: Float = finFrameWidth.toFloat() / finFrameHeight
                        playerView.layoutParams =
                            (playerView.layoutParams as FrameLayout.LayoutParams).apply {
                                // For example, an 800x600 video (ratio 1.33) in a 1000x500 frame
                                // (ratio 2.0) is limited by height and becomes 667x500. In a
                                // 1000x1000 frame it is limited by width and becomes 1000x750.
                                if (frameRatio > vidRatio) {
                                    this.width = (finFrameHeight * vidRatio).roundToInt()
                                    this.height = finFrameHeight
                                } else {
                                    this.width = finFrameWidth
                                    this.height = (finFrameWidth / vidRatio).roundToInt()
                                }
                            }
                    }
                }

                player.setOnPreparedListener {
                    // Once prepared, the player seeks to 5 ms and posts Ready; playback waits for
                    // play or replay.
                    player.seekTo(5)
                    mutableState.postValue(VideoState.Ready)
                }

                player.setOnCompletionListener {
                    mutableState.postValue(VideoState.Complete)
                }

                // The error type is chosen from the extra code. Unlisted codes post Error without
                // logging. Returning true marks the error as handled, so MediaPlayer does not also
                // call the completion listener.
                player.setOnErrorListener { _, what, extra ->
                    val type = when (extra) {
                        MediaPlayer.MEDIA_ERROR_IO -> "io"
                        MediaPlayer.MEDIA_ERROR_MALFORMED -> "malformed"
                        MediaPlayer.MEDIA_ERROR_UNKNOWN -> "unknown"
                        MediaPlayer.MEDIA_ERROR_SERVER_DIED -> "server died"
                        MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> "progressive"
                        MediaPlayer.MEDIA_ERROR_TIMED_OUT -> "timed out"
                        MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> "unsupported"
                        else -> {
                            mutableState.postValue(VideoState.Error)
                            return@setOnErrorListener true
                        }
                    }
                    Logger.log("Load video error: $type")
                    mutableState.postValue(VideoState.Error)
                    true
                }
            } catch (e: Exception) {
                // Any exception during setup, such as a missing asset, posts Error and is logged.
                mutableState.postValue(VideoState.Error)
                Logger.e("Test video helper error", e)
            }
        }
        this.player = player
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        player?.stop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Releasing frees the player's native resources, and the player cannot be used after that.
        player?.release()
    }
}
