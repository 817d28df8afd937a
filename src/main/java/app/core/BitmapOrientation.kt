/*
 * Reads EXIF orientation for an image and redraws a bitmap upright. readExifInfo turns the EXIF
 * flip and rotation into a Status. applyExifOrientation builds one matrix from that Status and
 * draws the bitmap onto a new bitmap. ExifHelper decides whether EXIF may be read and which
 * transforms apply.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.graphics.createBitmap
import androidx.exifinterface.media.ExifInterface
import app.core.BufferedSource

@Suppress("DEPRECATION") // isFlipped
object BitmapOrientation {

    /**
     * Returns Status.DEFAULT when ExifHelper disallows reading for this policy and path; otherwise
     * it takes the flip flag and rotation from the EXIF tags.
     */
    fun readExifInfo(path: String, source: BufferedSource, policy: ExifPolicy): Status {
        if (ExifHelper.canReadExif(policy, path)) {
            val exifInterface = ExifInterface(PeekInputStream(source.peek().inputStream()))
            return Status(isFlipped = exifInterface.isFlipped, rotationDegrees = exifInterface.rotationDegrees)
        }

        return Status.DEFAULT
    }

    fun applyExifOrientation(bitmap: Bitmap, status: Status): Bitmap {
        if (status.isFlipped || ExifHelper.needsRotation(status)) {
            val matrix = Matrix()
            val xPosition = bitmap.width / 2f
            val yPosition = bitmap.height / 2f

            // Apply necessary flip operations, if any
            if (status.isFlipped) {
                matrix.postScale(-1f, 1f, xPosition, yPosition)
            }

            // Apply rotation, if needed
            if (ExifHelper.needsRotation(status)) {
                matrix.postRotate(status.rotationDegrees.toFloat(), xPosition, yPosition)
            }

            // Compute the bounds of the transformed bitmap.
            val targetRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            matrix.mapRect(targetRect)
            // Move the transformed bounds back to the origin.
            if (targetRect.left != 0f || targetRect.top != 0f) {
                matrix.postTranslate(-targetRect.left, -targetRect.top)
            }

            // Create a new bitmap with the transformations applied
            val newConfig = configOf(bitmap)
            val outputBitmap = if (ExifHelper.swapsDimensions(status)) {
                createBitmap(bitmap.height, bitmap.width, newConfig)
            } else {
                createBitmap(bitmap.width, bitmap.height, newConfig)
            }
            Canvas(outputBitmap).drawBitmap(bitmap, matrix, paint)
            // The input bitmap is recycled once drawn, so after a transform callers must use only
            // the returned bitmap; with no transform the same instance comes back.
            bitmap.recycle()
            return outputBitmap
        }

        // No transformations necessary, return the original bitmap.
        return bitmap
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

}
