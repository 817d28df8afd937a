/*
 * Holds one answer option and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel and AnswerCreator must handle the four fields in the same order: text, questionId,
 * number, media.
 */
package org.fenromex.pdd.data

import android.os.Parcel
import android.os.Parcelable

data class Answer(val text: String, val questionId: Int, val number: Int, val media: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(text)
            writeInt(questionId)
            writeInt(number)
            writeString(media)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Answer> = AnswerCreator()
    }

    private class AnswerCreator : Parcelable.Creator<Answer> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Reads back in exactly the order writeToParcel wrote. Question's own parcel code
            // calls these methods once per nested answer, so any change to the field order breaks
            // both types.
            Answer(readString(),
                    readInt(),
                    readInt(),
                    readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<Answer>(size)
    }
}
