/*
 * Renders a view into an ARGB bitmap and saves it as a PNG named after the step, under
 * target/screens of the basedir property (else the working directory). native is read on every
 * call.
 */
package org.fenromex.pdd

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import java.io.FileOutputStream

/**
 * Writes a view (normally window.decorView) to target/screens/<name>.png. Real pixels need Robolectric's NATIVE
 * graphics mode (-Drobolectric.graphicsMode=NATIVE, set by the pom's x86 profile); in LEGACY mode it writes nothing.
 */
object Shots {
    val dir = File(System.getProperty("basedir", "."), "target/screens")
    val native: Boolean get() = System.getProperty("robolectric.graphicsMode") == "NATIVE"

    fun write(view: View, name: String): File? {
        if (!native) { println("screenshot $name skipped: graphics mode is not NATIVE"); return null }
        // Bitmap.createBitmap rejects a zero size, so a view not yet laid out still gets a 1×1
        // bitmap.
        val w = view.width.coerceAtLeast(1); val h = view.height.coerceAtLeast(1)
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        dir.mkdirs()
        val f = File(dir, "$name.png")
        FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f
    }
}
