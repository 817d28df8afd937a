/*
 * Saves a still frame of a question's video surface to app storage and shows it over the video
 * while the screen is paused. capturePreview grabs the frame once per helper; onPause loads the
 * saved file into the ImageView and makes it visible, and onResume hides it again after a short
 * delay.
 */
package org.fenromex.pdd.ui.screens.test.question

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import com.exam.data.questions.questions.Question
import app.core.saveBitmap
import app.core.setVisibility
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TestVideoPreviewHelper(
    private val context: Context,
    private val question: Question,
    val surfaceView: SurfaceView,
    val previewImage: ImageView
) : DefaultLifecycleObserver {

    /**
     * One file per media path under filesDir/video_previews, so questions sharing a media path
     * share a preview.
     */
    private val previewFile: File
        get() {
            return File("${context.filesDir}/video_previews/${question.mediaInfo.mediaPath}")
        }

    fun loadPreviewBitmap(): Bitmap? {
        if (previewFile.exists()) {
            return BitmapFactory.decodeFile(previewFile.path)
        }
        return null
    }

    private var previewRequested = false

    fun capturePreview(lifecycleScope: LifecycleCoroutineScope) {
        // PixelCopy exists only from API 24, so older devices never save a preview.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (previewRequested) return
            previewRequested = true
            lifecycleScope.launch {
                val holder = surfaceView.holder
                // Waits 200 ms before reading the surface and gives up if it is not valid yet,
                // without clearing previewRequested, so no retry happens.
                delay(200)
                val surface = holder.surface
                if (!surface.isValid) return@launch
                val bitmap = Bitmap.createBitmap(
                    surfaceView.width,
                    surfaceView.height,
                    Bitmap.Config.ARGB_8888
                )
                // The copy result is delivered on the main looper, where the bitmap is written at
                // quality 100.
                PixelCopy.request(
                    surfaceView,
                    bitmap,
                    { copyResult: Int ->
                        previewFile.saveBitmap(bitmap, quality = 100)
                    },
                    Handler(Looper.getMainLooper())
                )
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        loadPreviewBitmap()?.let {
            previewImage.setVisibility(isVisible = true)
            previewImage.setImageBitmap(it)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        MainScope().launch(Dispatchers.Main) {
            delay(200)
            previewImage.setVisibility(false, false)
        }
    }
}
