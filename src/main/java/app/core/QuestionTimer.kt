/*
 * Counts down a per-test or per-question limit and counts up total elapsed seconds, exposing both
 * as state flows and calling onTimerEnd when the countdown reaches zero. initialize must be called
 * first: it stores the mode, presets the countdown for a fixed-delay Test timer and starts the
 * one-second loop. onQuestionShown restarts the countdown for Question timers. Lifecycle pause
 * cancels the loop, and resume restarts it only while a job reference is kept.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.exam.data.questions.questions.Question
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class QuestionTimer(val onTimerEnd: () -> Unit) : DefaultLifecycleObserver {

    private val remainingMutable = MutableStateFlow(0)
    val remaining = remainingMutable.asStateFlow()

    private val elapsedMutable = MutableStateFlow(0)
    val elapsed = elapsedMutable.asStateFlow()

    private var timerJob: Job? = null

    private var testMode: TestMode? = null

    fun initialize(testMode: TestMode) {
        this.testMode = testMode

        testMode.topBarSettings.timerConfig()?.let { settings ->
            when (settings.type) {
                TimerType.Test -> {
                    (settings.duration as? TimerDuration.FixedDelayPolicy)?.let { duration ->
                        remainingMutable.value = duration.delaySeconds
                    }
                }

                else -> Unit
            }
        }

        startTimer()
    }

    fun onQuestionShown(question: Question) {
        val settings = testMode?.topBarSettings?.timerConfig()
        // If initialize was not called or no timer config exists, settings is null and nothing
        // happens.
        if (settings?.type is TimerType.Question) {
            when (val duration = settings.duration) {
                TimerDuration.DefaultDuration -> {
                    resetRemaining(
                        if (FeatureFlags.current.isEnabled() && testMode is TestMode.Exam) {
                            // Advanced questions get 50 seconds and others 35.
                            if (question.asPlQuestion().isAdvancedQuestion) 50 else 35
                        } else {
                            // Any other mode or a disabled flag with DefaultDuration throws
                            // IllegalStateException.
                            error("Unsupported timer duration")
                        }
                    )
                }
                is TimerDuration.FixedDelayPolicy -> {
                    resetRemaining(duration.delaySeconds)
                }
            }
        }
    }

    fun resetRemaining(seconds: Int) {
        remainingMutable.value = seconds
        startTimer()
    }

    private fun startTimer() {
        timerJob?.cancel()

        // A new scope is made per start, and the previous job is cancelled first, so only one loop
        // ticks at a time.
        timerJob = CoroutineScope(Dispatchers.IO)
            .launch {
                // Example with remaining 2: after 1 s it is 1, after 2 s it is 0 and onTimerEnd
                // fires once, and after that it stays 0 without firing again.
                while (true) {
                    delay(1000)

                    if (remaining.value > 0) {
                        remainingMutable.value--

                        if (remaining.value == 0) {
                            // Called on an IO dispatcher thread, not the main thread.
                            onTimerEnd()
                        }
                    }

                    // Elapsed grows on every tick, even when no countdown is set or it has run
                    // out.
                    elapsedMutable.value++
                }
            }
    }

    fun stopTimer() {
        timerJob?.cancel()
        // Clearing the reference stops onResume from restarting the timer.
        timerJob = null
    }

    override fun onPause(owner: LifecycleOwner) {
        // The job reference is kept so that onResume restarts it; the restart waits a full second,
        // so a part-second already counted is lost.
        timerJob?.cancel()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (timerJob != null) {
            // Resume only if it was running before
            startTimer()
        }
    }
}
