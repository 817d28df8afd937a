/*
 * Holds the plan screen's state for Compose. generated is handed out only as a read-only State, so
 * the screen observes it but cannot set it, while hintShown is mutable state the UI toggles.
 */
package app.core

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * The older plan screen's state: whether a plan runs, its progress and the feedback level.
 * A snapshot of the repository; the view model builds a new one on reload.
 */
class LearningPlanState(
    private val generated: MutableState<Boolean>,
    private val progress: Progress,
    private val feedback: Feedback,
) {
    /** Whether the feedback hint of the progress section is shown. */
    val hintShown: MutableState<Boolean> = mutableStateOf(false)

    fun generatedState(): State<Boolean> = generated

    fun progress(): Progress = progress

    fun feedback(): Feedback = feedback

    /** A running plan counts as completed once all questions are answered. */
    fun isCompleted(): Boolean = generated.value && progress.allAnswered

    /** [share] is the answered share of the question base (0..1). */
    class Progress(private val share: Float) {
        /**
         * A plain property rather than Compose state, so changing it after composition does not by
         * itself recompose readers of isCompleted.
         */
        var allAnswered: Boolean = false
            private set

        fun setAllAnswered(value: Boolean) {
            allAnswered = value
        }

        /**
         * Truncates toward zero: a share of 0.456 gives 45.6, shown as 45, and a share of 1.0
         * gives 100.
         */
        fun percent(): Int = (share * 100).toInt()
    }

    class Feedback(private val level: FeedbackLevel) {
        fun level(): FeedbackLevel = level
    }
}
