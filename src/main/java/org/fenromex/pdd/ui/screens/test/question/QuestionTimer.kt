/*
 * Counts a question's remaining seconds down once per second into LiveData, stopping at zero or
 * once the question is answered. The host lifecycle pauses and resumes it, and the remaining value
 * survives a pause, so resuming continues from where it stopped.
 */
package org.fenromex.pdd.ui.screens.test.question

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.QuestionUserInputInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QuestionTimer(
    private val questionUserInputInfo: QuestionUserInputInfo,
    time: Int
) : DefaultLifecycleObserver {

    private val secondsLeftMutable: MutableLiveData<Int> = MutableLiveData(time)
    val secondsLeftData: LiveData<Int> = secondsLeftMutable

    private var countdownJob: Job? = null

    fun startCountdown() {
        // Cancelling first keeps at most one countdown coroutine running per timer.
        countdownJob?.cancel()
        if (questionUserInputInfo.isAnswered) return
        countdownJob = MainScope().launch {
            delay(1000)
            while (true) {
                val secondsLeft = secondsLeftMutable.value!!
                // With time 3 the value goes 2, 1, 0 at one-second steps, and the next pass sees 0
                // and exits.
                if (secondsLeft > 0) {
                    if (questionUserInputInfo.isAnswered) {
                        countdownJob?.cancel()
                        break
                    }
                    secondsLeftMutable.postValue(secondsLeft - 1)
                } else {
                    break
                }
                delay(1000)
            }
        }
    }

    fun stopCountdown() {
        countdownJob?.cancel()
    }

    override fun onPause(owner: LifecycleOwner) {
        stopCountdown()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (!questionUserInputInfo.isAnswered) {
            startCountdown()
        }
    }
}
