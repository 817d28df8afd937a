/*
 * Counts exam time down and elapsed time up once a second, exposing both as LiveData. start sets
 * the initial remaining time and begins ticking. As a lifecycle observer, the timer stops ticking
 * on pause and starts again on resume, continuing from the values already held. start does not
 * reset elapsed.
 */
package org.fenromex.pdd.ui.screens.test.helpers

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.exam.data.test.modes.TestMode
import app.core.TestDataParser
import app.core.TimerDefaults
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TestTimer : DefaultLifecycleObserver {

	private val remainingSeconds = MutableLiveData(TimerDefaults.DEFAULT_SECONDS)
	val remaining: LiveData<Int> = remainingSeconds

	private val elapsedSeconds = MutableLiveData(0)
	val elapsed: LiveData<Int> = elapsedSeconds
	private var tickJob: Job? = null

	fun start(testMode: TestMode) {
		// The internal exam takes its duration in minutes from the test data
		remainingSeconds.value = if (testMode == TestMode.InternalExam) {
			// For example, 20 minutes in the data gives 1200 seconds. Missing data or minutes
			// falls back to the default.
			testMode.data?.let { TestDataParser.parse(it) }?.minutes?.toInt()
				?.times(60) ?: TimerDefaults.DEFAULT_SECONDS
		} else {
			TimerDefaults.DEFAULT_SECONDS
		}
		startTicking()

	}

	private fun startTicking() {
		// The previous job is cancelled so that only one loop ticks. The first tick comes one
		// second after starting or resuming.
		tickJob?.cancel()
		// Once a second: count the remaining time down to zero and the elapsed time up
		tickJob = MainScope().launch {
			delay(1000)
			while (true) {
				// Remaining time stops at zero, while elapsed time keeps growing.
				if (remainingSeconds.value!!>0)
					remainingSeconds.postValue(remainingSeconds.value!!-1)
				elapsedSeconds.postValue(elapsedSeconds.value!!+1)
				delay(1000)
			}
		}
	}

	override fun onResume(owner: LifecycleOwner) {
		startTicking()
	}

	override fun onPause(owner: LifecycleOwner) {
		tickJob?.cancel()
	}

	fun setRemaining(secondsRemained: Int) {
		// Posted rather than set directly. Ticking continues down from the new value.
		remainingSeconds.postValue(secondsRemained)
	}
}
