/*
 * Holds one answer option that can pass through kotlinx serialization or a Parcel. Question
 * classes embed it by calling writeToParcel and CREATOR directly, so the field order is the
 * format. loadBitmap decodes the answer's asset image, sized against the screen width and 300 dp.
 */
package com.exam.data.questions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable
import app.core.DensityUtils
import kotlinx.serialization.Serializable

@Serializable
data class Answer(
    val text: String,
    val questionId: Int,
    val number: Int,
    val mediaPath: String? = null
): Parcelable {
    fun loadBitmap(c: Context): Bitmap {
        // Throws if mediaPath is null. This stream stays unread until the final decode, because
        // the bounds pass uses a second stream.
        val stream = c.assets.open(mediaPath!!)
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // This is a bounds-only decode: it fills outWidth and outHeight without allocating pixels.
        c.assets.open(mediaPath).use { BitmapFactory.decodeStream(it, null, options) }
        val displayMetrics = c.resources.displayMetrics
        val imageHeight = DensityUtils.dpToPxInt(300)
        val imageWidth = displayMetrics.widthPixels

        DensityUtils.calculateInSampleSize(options, imageWidth, imageHeight)
        options.inJustDecodeBounds = false

        return BitmapFactory.decodeStream(stream, null, options)!!
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(text)
            writeInt(questionId)
            writeInt(number)
            writeString(mediaPath)
        }
    }

    companion object CREATOR : Parcelable.Creator<Answer> {
        override fun createFromParcel(parcel: Parcel): Answer {
            // Arguments are evaluated left to right, so the reads line up with the order in
            // writeToParcel.
            return Answer(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Answer?> {
            return arrayOfNulls(size)
        }
    }
}
