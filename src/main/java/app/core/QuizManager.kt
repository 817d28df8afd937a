/*
 * Progress starts at 0 and is kept private; outside code reads it only through the read-only
 * progressLiveData, so only this class can change it.
 */
package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The quiz state kept beside its questions: whether it is played [online] against an opponent, and
 * the opponent's progress (questions answered) that the progress stripe draws for an online quiz.
 * Nothing feeds an opponent in this build, so the progress stays at 0.
 */
class QuizManager(val online: Boolean) : QuizHost() {
    private val progress = MutableLiveData(0)

    val progressLiveData: LiveData<Int>
        get() = progress
}
