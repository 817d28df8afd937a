/*
 * Pairs a MediaType with an optional asset path and parcels both. loadBitmap decodes that asset in
 * two passes: bounds first, then pixels scaled toward the screen width and a 300 dp height.
 */
package com.exam.data.questions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable
import app.core.DensityUtils
import app.core.MediaType

class MediaInfo(val mediaType: MediaType, val mediaPath: String?): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    fun loadBitmap(c: Context): Bitmap {
        val stream = c.assets.open(mediaPath!!)
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // The measuring pass gets its own stream, so the one opened above is still at its start
        // for the real decode.
        c.assets.open(mediaPath).use { BitmapFactory.decodeStream(it, null, options) }
        val displayMetrics = c.resources.displayMetrics
        val imageHeight = DensityUtils.dpToPxInt(300)
        val imageWidth = displayMetrics.widthPixels

        DensityUtils.calculateInSampleSize(options, imageWidth, imageHeight)
        options.inJustDecodeBounds = false

        return BitmapFactory.decodeStream(stream, null, options)!!
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum travels by name. On read, valueOf throws IllegalArgumentException if the name
        // matches no constant.
        dest.writeString(mediaType.name)
        dest.writeString(mediaPath)
    }

    companion object CREATOR : Parcelable.Creator<MediaInfo> {
        override fun createFromParcel(parcel: Parcel): MediaInfo {
            return MediaInfo(MediaType.valueOf(parcel.readString()!!), parcel.readString())
        }

        override fun newArray(size: Int): Array<MediaInfo?> {
            return arrayOfNulls(size)
        }
    }
}
