/*
 * Holds one question's flags as state flows that screens can collect; all start empty or false, so
 * a fresh state means nothing chosen, nothing checked and no hint.
 */
package app.core

import com.exam.data.questions.Answer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * What the user did with one question of the running test: the answers chosen, whether the
 * choice was checked, whether the explanation may be shown, and whether the user asked for a hint.
 */
class QuestionState {
    val selectedAnswers = MutableStateFlow<List<Answer>>(emptyList())

    /** Set once the answer is checked; the choice can no longer change after that. */
    val isChecked = MutableStateFlow(false)

    /** The explanation may be shown: after a mistake, or when hints are always visible. */
    val canShowHints = MutableStateFlow(false)

    /**
     * Can be written only through setHintShown; outside code sees it read-only through hintShown,
     * or as a plain value through isHintUsed.
     */
    private val hintShownState = MutableStateFlow(false)

    /** The user pressed the hint button for this question. */
    fun hintShown(): StateFlow<Boolean> = hintShownState.asStateFlow()

    fun setHintShown(shown: Boolean) {
        hintShownState.value = shown
    }

    val isHintUsed: Boolean
        get() = hintShownState.value
}
