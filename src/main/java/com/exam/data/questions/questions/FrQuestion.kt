/*
 * Holds one question with its answers, media info and two optional subtitle strings, and writes it
 * to an Android Parcel and rebuilds it from one. writeToParcel emits the fields in a fixed order,
 * with each answer list preceded by its count. Creator.createFromParcel reads them back in exactly
 * that order, so a field added or moved must change both methods together. buildPairs groups the
 * answers under the subtitles.
 */
package com.exam.data.questions.questions

import android.os.Parcel
import android.os.Parcelable
import com.exam.data.questions.Answer
import com.exam.data.questions.MediaInfo

class FrQuestion(
    override val id: Int,
    override val text: String?,
    override val comment: String?,
    override val category: Int,
    override val rightAnswers: List<Answer>,
    override val answers: List<Answer>,
    override val mediaInfo: MediaInfo,
    val subtext1: String?,
    val subtext2: String?,
) : Question() {

    /**
     * True when at least one subtitle has non-blank text.
     */
    fun hasSubtext() = !subtext1.isNullOrBlank() || !subtext2.isNullOrBlank()

    /**
     * Если задан второй подзаголовок, ответы делятся пополам между подзаголовками,
     * иначе все ответы относятся к первому.
     */
    fun buildPairs(): List<Pair<String, List<Answer>>> =
        if (!subtext2.isNullOrBlank()) {
            // Integer division gives the odd answer to the second group: five answers put two
            // under subtext1 and three under subtext2. subtext1 must be non-null here or the !!
            // throws.
            listOf(
                subtext1!! to answers.take(answers.size / 2),
                subtext2!! to answers.drop(answers.size / 2)
            )
        } else {
            // With no usable second subtitle every answer goes under subtext1, which must still be
            // non-null.
            listOf(subtext1!! to answers)
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(text)
        out.writeString(comment)
        out.writeInt(category)
        // Each list's size goes before its items so createFromParcel knows how many Answer records
        // to read.
        out.writeInt(rightAnswers.size)
        rightAnswers.forEach { it.writeToParcel(out, flags) }
        out.writeInt(answers.size)
        answers.forEach { it.writeToParcel(out, flags) }
        mediaInfo.writeToParcel(out, flags)
        out.writeString(subtext1)
        out.writeString(subtext2)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FrQuestion> = Creator()
    }

    class Creator : Parcelable.Creator<FrQuestion> {
        override fun createFromParcel(parcel: Parcel): FrQuestion {
            val id = parcel.readInt()
            val text = parcel.readString()
            val comment = parcel.readString()
            val category = parcel.readInt()
            val rightAnswers = ArrayList<Answer>()
            val rightAnswersSize = parcel.readInt()
            for (i in 0 until rightAnswersSize) {
                rightAnswers.add(Answer.CREATOR.createFromParcel(parcel))
            }
            val answers = ArrayList<Answer>()
            val answersSize = parcel.readInt()
            for (i in 0 until answersSize) {
                answers.add(Answer.CREATOR.createFromParcel(parcel))
            }
            val mediaInfo = MediaInfo.CREATOR.createFromParcel(parcel)
            val subtext1 = parcel.readString()
            val subtext2 = parcel.readString()
            return FrQuestion(id, text, comment, category, rightAnswers, answers, mediaInfo, subtext1, subtext2)
        }

        override fun newArray(size: Int): Array<FrQuestion?> = arrayOfNulls(size)

    }
}
