package app.core

import android.graphics.drawable.Drawable
import java.io.IOException
import java.io.InputStream

/** Decodes an image stream (an asset) into a drawable; a stream that is no image throws. */
fun InputStream.toDrawable(): Drawable =
    Drawable.createFromStream(this, null) ?: throw IOException("Not an image stream")
