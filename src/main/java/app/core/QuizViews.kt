/*
 * Wrappers over platform and helper calls used by the quiz screens. captureBitmap and saveToCache
 * together turn a view into a PNG file in the cache, returned as a file Uri.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import java.io.File

fun isNetworkAvailable(context: Context): Boolean = DeviceUtils.isNetworkAvailable(context)

/** The main flow's move of a quiz screen. */
fun NavController.navigateMain(directions: NavDirections) = navigate(directions)

/** Runs [block] once the view is laid out (at once when it already is). */
fun View.afterLayout(block: () -> Unit) = doOnLayout { block() }

/**
 * Same lookup as resolveColor below; the two are interchangeable.
 */
fun colorOf(colorRes: Int, context: Context): Int = ContextCompat.getColor(context, colorRes)

fun resolveColor(colorRes: Int, context: Context): Int = ContextCompat.getColor(context, colorRes)

/** A dimension resource in whole pixels. */
fun Context.dimenPx(dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

fun dpToPx(dp: Int): Int = DensityUtils.dpToPx(dp)

/** The view drawn on [background], as the user sees it. */
fun View.captureBitmap(background: Int): Bitmap {
    // Bitmap.createBitmap rejects a zero size, so a view that is not yet laid out yields a 1×1
    // bitmap holding only the background.
    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Filling first lets the transparent parts of the view show the given colour.
    canvas.drawColor(background)
    draw(canvas)
    return bitmap
}

/** Writes the picture to the app's cache as a PNG file. */
fun Bitmap.saveToCache(context: Context): Uri {
    // Two calls in the same millisecond share a file name, and the later write replaces the
    // earlier picture.
    val file = File(context.cacheDir, "share_${System.currentTimeMillis()}.png")
    file.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
}
