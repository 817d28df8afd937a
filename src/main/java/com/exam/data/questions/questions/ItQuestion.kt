/*
 * Holds one question with its answers and media info, and writes it to an Android Parcel and
 * rebuilds it from one. writeToParcel emits id, text, comment and category, then each answer list
 * preceded by its count, then mediaInfo. Creator.createFromParcel reads the same sequence, so the
 * two methods must stay in step. CREATOR is exposed as a static field through @JvmField, which is
 * where Android looks for it.
 */
package com.exam.data.questions.questions

import android.os.Parcel
import android.os.Parcelable
import com.exam.data.questions.Answer
import com.exam.data.questions.MediaInfo

class ItQuestion(
    override val id: Int,
    override val text: String?,
    override val comment: String?,
    override val category: Int,
    override val rightAnswers: List<Answer>,
    override val answers: List<Answer>,
    override val mediaInfo: MediaInfo,
) : Question() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(text)
        out.writeString(comment)
        out.writeInt(category)
        out.writeInt(rightAnswers.size)
        rightAnswers.forEach { it.writeToParcel(out, flags) }
        out.writeInt(answers.size)
        answers.forEach { it.writeToParcel(out, flags) }
        mediaInfo.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItQuestion> = Creator()
    }

    class Creator : Parcelable.Creator<ItQuestion> {
        override fun createFromParcel(parcel: Parcel): ItQuestion {
            val id = parcel.readInt()
            val text = parcel.readString()
            val comment = parcel.readString()
            val category = parcel.readInt()
            val rightAnswers = ArrayList<Answer>()
            // The stored count decides how many Answer records are read, and a mismatch with
            // writeToParcel shifts every later field.
            val rightAnswersSize = parcel.readInt()
            for (i in 0 until rightAnswersSize) {
                rightAnswers.add(Answer.CREATOR.createFromParcel(parcel))
            }
            val answers = ArrayList<Answer>()
            val answersSize = parcel.readInt()
            for (i in 0 until answersSize) {
                answers.add(Answer.CREATOR.createFromParcel(parcel))
            }
            // mediaInfo is read last because it was written last.
            val mediaInfo = MediaInfo.CREATOR.createFromParcel(parcel)
            return ItQuestion(id, text, comment, category, rightAnswers, answers, mediaInfo)
        }

        override fun newArray(size: Int): Array<ItQuestion?> = arrayOfNulls(size)

    }
}
