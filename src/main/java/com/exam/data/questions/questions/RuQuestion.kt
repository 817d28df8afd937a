/*
 * The base Question with no extra fields, made Parcelable by writing id, text, comment, category,
 * both answer lists and the media info. These go out in one fixed sequence that createFromParcel
 * reads back unchanged.
 */
package com.exam.data.questions.questions

import android.os.Parcel
import android.os.Parcelable
import com.exam.data.questions.Answer
import com.exam.data.questions.MediaInfo

class RuQuestion(
    override var id: Int,
    override var text: String?,
    override var comment: String?,
    override var category: Int,
    override var rightAnswers: List<Answer>,
    override var answers: List<Answer>,
    override var mediaInfo: MediaInfo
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
            writeInt(rightAnswers.size)
            rightAnswers.forEach { it.writeToParcel(dest, flags) }
            // Answers go out as a count followed by that many inline Answer records, which is what
            // the List builder below consumes.
            writeInt(answers.size)
            answers.forEach { it.writeToParcel(dest, flags) }
            // mediaInfo is written without a null marker and read back unconditionally.
            mediaInfo.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<RuQuestion> {
        override fun createFromParcel(parcel: Parcel): RuQuestion {
            // List(n) runs its lambda for indices in order, so each Answer is read in turn from
            // the current parcel position.
            return RuQuestion(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    List(parcel.readInt()) { Answer.CREATOR.createFromParcel(parcel) },
                    List(parcel.readInt()) { Answer.CREATOR.createFromParcel(parcel) },
                    MediaInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<RuQuestion?> {
            return arrayOfNulls(size)
        }
    }

}
