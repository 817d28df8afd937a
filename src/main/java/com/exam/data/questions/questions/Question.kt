/*
 * Shared base for the question variants: it declares their parcelled fields and adds answer
 * checking and a snapshot copy of the options.
 */
package com.exam.data.questions.questions

import android.os.Parcelable
import com.exam.data.questions.Answer
import com.exam.data.questions.MediaInfo

abstract class Question : Parcelable {
    abstract val id: Int
    abstract val text: String?
    abstract val comment: String?
    abstract val category: Int
    abstract val mediaInfo: MediaInfo
    abstract val rightAnswers: List<Answer>
    abstract val answers: List<Answer>

    /**
     * The subclasses' writeToParcel does not write this, so a recreated question starts with an
     * empty snapshot.
     */
    var answersSnapshot: List<Answer> = emptyList()

    fun asPlQuestion(): PlQuestion {
        return this as PlQuestion
    }

    fun isCorrectSelection(selectedAnswers: List<Answer>): Boolean {
        // Order does not matter here, and Answer equality compares all four fields.
        return selectedAnswers.size == rightAnswers.size && selectedAnswers.all { rightAnswers.contains(it) }
    }

    fun hasAnyMediaPath(): Boolean {
        return answers.any { !it.mediaPath.isNullOrEmpty() }
    }

    fun snapshotAnswers() {
        answersSnapshot = answers.toList()
    }
}
