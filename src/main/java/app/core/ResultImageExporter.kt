/*
 * Writes a bitmap as a PNG into an app-private images folder and returns a content URI for it from
 * FileProvider. If anything fails, it passes the exception to the error callback and returns null.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

object ResultImageExporter {

    fun saveBitmapToUri(context: Context, bitmap: Bitmap, onError: (Exception) -> Unit): Uri? {
        val imagesDir = File("${context.filesDir}${File.separator}images_res")
        if (!imagesDir.exists()) {
            imagesDir.mkdirs()
        }

        // The fixed file name means each call overwrites the previous export.
        val newFile = File("$imagesDir${File.separator}scr_exam_result.png")
        newFile.setReadable(true, false)

        return try {
            val out = FileOutputStream(newFile)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()

            FileProvider.getUriForFile(context, context.packageName + ".provider", newFile)
        } catch (e: Exception) {
            onError(e)
            null
        }
    }
}
