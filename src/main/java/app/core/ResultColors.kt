package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.content.ContextCompat

/** The colour of the colour resource [colorRes] in [context]'s theme. */
fun resolveColor(@androidx.annotation.ColorRes colorRes: Int, context: Context): Int = ContextCompat.getColor(context, colorRes)

/** The view as drawn now, on a [backgroundColor] ground (for sharing a result as a picture). */
fun View.captureBitmap(backgroundColor: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(backgroundColor)
    draw(canvas)
    return bitmap
}
