/*
 * Holds one answered question for the result screen: its id, the chosen answers as Parcelables,
 * whether it was right, and whether the hint was opened. The question itself is not parcelled.
 * getQuestion looks it up by id in a QuestionsProvider whenever it is needed. In the parcel layout
 * the answer count comes before the answers, so the reader can loop.
 */
package org.fenromex.pdd.ui.screens.result.model

import android.os.Parcel
import android.os.Parcelable
import com.exam.data.questions.questions.Question
import app.core.QuestionsProvider

data class ResultQuestionInfo(
    val questionId: Int,
    val answers: List<Parcelable>,
    val isRight: Boolean,
    val userOpenedHint: Boolean,
) : Parcelable {

    /**
     * Only the id is stored, so the provider passed here must know that id.
     */
    fun getQuestion(questionsProvider: QuestionsProvider): Question {
        return questionsProvider.getQuestion(questionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(questionId)
        // The reader uses this count to decide how many readParcelable calls to make.
        dest.writeInt(answers.size)
        answers.forEach { dest.writeParcelable(it, flags) }

        // Both flags come after the answers, so every answer must be read before isRight is
        // reached.
        dest.writeInt(if (isRight) 1 else 0)
        dest.writeInt(if (userOpenedHint) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResultQuestionInfo> = object : Parcelable.Creator<ResultQuestionInfo> {
            override fun createFromParcel(source: Parcel): ResultQuestionInfo {
                val id = source.readInt()
                // Answers are read as stored, without null checks
                @Suppress("UNCHECKED_CAST")
                val answers = List(source.readInt()) {
                    // Each answer is loaded with this class's class loader.
                    source.readParcelable<Parcelable>(ResultQuestionInfo::class.java.classLoader)
                } as List<Parcelable>
                val isRight = source.readInt() != 0
                val userOpenedHint = source.readInt() != 0
                return ResultQuestionInfo(
                    questionId = id,
                    answers = answers,
                    isRight = isRight,
                    userOpenedHint = userOpenedHint,
                )
            }

            override fun newArray(size: Int): Array<ResultQuestionInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
