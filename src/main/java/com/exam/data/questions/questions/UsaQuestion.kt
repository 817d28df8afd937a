/*
 * Holds one exam question with its answer lists and media, and converts it to and from an Android
 * Parcel so it can pass between components. writeToParcel writes the fields in a fixed order, with
 * each answer list preceded by its size. UsaQuestionCreator reads them back in exactly that order.
 * Each Answer and the MediaInfo handle their own parcel format.
 */
package com.exam.data.questions.questions

import android.os.Parcel
import android.os.Parcelable
import com.exam.data.questions.Answer
import com.exam.data.questions.MediaInfo

class UsaQuestion(
    private val questionId: Int,
    override val text: String?,
    override val comment: String?,
    override val category: Int,
    override val rightAnswers: List<Answer>,
    override val answers: List<Answer>,
    override val mediaInfo: MediaInfo,
) : Question() {
    override val id: Int
        get() = questionId

    override fun describeContents(): Int = 0

    /**
     * The order of writes here must match the reads in createFromParcel; adding, removing or
     * reordering one side without the other shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(questionId)
        dest.writeString(text)
        dest.writeString(comment)
        dest.writeInt(category)
        // The size written first tells the reader how many Answer records follow; an empty list
        // writes 0 and no records.
        dest.writeInt(rightAnswers.size)
        rightAnswers.forEach { rightAnswer ->
            rightAnswer.writeToParcel(dest, flags)
        }
        dest.writeInt(answers.size)
        answers.forEach { answer ->
            answer.writeToParcel(dest, flags)
        }
        mediaInfo.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UsaQuestion> = UsaQuestionCreator()
    }

    class UsaQuestionCreator : Parcelable.Creator<UsaQuestion> {
        override fun createFromParcel(parcel: Parcel): UsaQuestion {
            val id = parcel.readInt()
            val text = parcel.readString()
            val comment = parcel.readString()
            val category = parcel.readInt()
            // Reads exactly the count written before the records, so the parcel position ends on
            // the next count or on MediaInfo.
            val rightAnswersLength = parcel.readInt()
            val rightAnswers = ArrayList<Answer>(rightAnswersLength)
            repeat(rightAnswersLength) {
                rightAnswers.add(Answer.CREATOR.createFromParcel(parcel))
            }
            val answersLength = parcel.readInt()
            val answers = ArrayList<Answer>(answersLength)
            repeat(answersLength) {
                answers.add(Answer.CREATOR.createFromParcel(parcel))
            }
            val mediaInfo = MediaInfo.CREATOR.createFromParcel(parcel)
            return UsaQuestion(
                id,
                text,
                comment,
                category,
                rightAnswers,
                answers,
                mediaInfo,
            )
        }

        override fun newArray(size: Int): Array<UsaQuestion?> = arrayOfNulls(size)
    }
}
