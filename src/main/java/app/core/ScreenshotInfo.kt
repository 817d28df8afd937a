/*
 * Pairs a screenshot callback with a Compose capture flag that UI code can observe.
 */
package app.core

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class ScreenshotInfo(
    private val onScreenshotTaken: (Bitmap) -> Unit,
) {
    val isCapturing: MutableState<Boolean> = mutableStateOf(false)

    fun notifyCaptured(bitmap: Bitmap) {
        onScreenshotTaken(bitmap)
        // Cleared only after the callback returns, so observers see capturing until the bitmap has
        // been handed over.
        isCapturing.value = false
    }

    companion object {
        val DEFAULT = ScreenshotInfo { _ -> noOp() }

        private fun noOp() {}
    }
}
