/*
 * While isCapturing is true, draws the host view into a new ARGB_8888 bitmap of the same size
 * during composition, then passes that bitmap to notifyCaptured.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView

@Composable
fun Screenshot(info: ScreenshotInfo) {
	if (info.isCapturing.value) {
		val view = LocalView.current
		val bitmap =
			Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
		val canvas = Canvas(bitmap)
		view.draw(canvas)
		info.notifyCaptured(bitmap)
	}
}
