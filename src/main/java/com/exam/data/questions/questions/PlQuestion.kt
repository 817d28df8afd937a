/*
 * A Question variant that adds a score and an advanced flag, parcelled field by field. Nested
 * answers and media info are written inline through their own writeToParcel instead of
 * writeParcelable. No class names or null markers are stored, so createFromParcel must rebuild
 * them with the matching CREATOR in the same order.
 */
package com.exam.data.questions.questions

import android.os.Parcel
import android.os.Parcelable
import com.exam.data.questions.Answer
import com.exam.data.questions.MediaInfo

class PlQuestion(
    override var id: Int,
    override var text: String?,
    override var comment: String?,
    override var category: Int,
    override var rightAnswers: List<Answer>,
    override var answers: List<Answer>,
    override var mediaInfo: MediaInfo,
    var score: Int,
    var isAdvancedQuestion: Boolean
) : Question() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(text)
            writeString(comment)
            writeInt(category)
            // Each list is length-prefixed: two right answers and four options write 2, two answer
            // records, 4, then four records.
            writeInt(rightAnswers.size)
            rightAnswers.forEach { it.writeToParcel(dest, flags) }
            writeInt(answers.size)
            answers.forEach { it.writeToParcel(dest, flags) }
            mediaInfo.writeToParcel(dest, flags)
            writeInt(score)
            // Stored as 1 or 0, and the reader treats any non-zero int as true.
            writeInt(if (isAdvancedQuestion) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PlQuestion> {
        override fun createFromParcel(parcel: Parcel): PlQuestion {
            return PlQuestion(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    List(parcel.readInt()) { Answer.CREATOR.createFromParcel(parcel) },
                    List(parcel.readInt()) { Answer.CREATOR.createFromParcel(parcel) },
                    MediaInfo.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PlQuestion?> {
            return arrayOfNulls(size)
        }
    }

}
