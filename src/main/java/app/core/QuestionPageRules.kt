/*
 * Derives the test screen's switches from a settings snapshot and adds two small helpers for
 * answers and buttons; each rule reads only the object it is called on. The three can-rules all
 * give false whenever turbo mode is on: acceptAnswers true gives a check button with turbo off,
 * but none with turbo on. shuffledAnswers is a getter, so every read returns a fresh order; two
 * reads while building one screen can disagree, so read it once and keep the list.
 */
package app.core

import android.view.View
import com.exam.data.questions.Answer
import com.exam.data.questions.questions.Question

/**
 * The check button is offered only when answers must be confirmed and instant mode is off; in
 * instant mode a click on an answer already checks it.
 */
fun SettingsStore.SettingsState.canShowCheck(): Boolean = acceptAnswers && !turboModeEnabled

/**
 * After a wrong answer the test stays on the question to show the right one only when mistakes
 * are reviewed after each question and instant mode is off.
 */
fun SettingsStore.SettingsState.canShowAnswer(): Boolean = reviewMistakeAfterQuestion && !turboModeEnabled

/** Hints opened automatically also keep the test on the question, unless instant mode is on. */
fun SettingsStore.SettingsState.canShowHints(): Boolean = autoOpenHints && !turboModeEnabled

/**
 * A selected answer is marked with its side indicator while it still waits for the check button,
 * that is when answers must be confirmed.
 */
val SettingsStore.SettingsState.showIndicator: Boolean get() = acceptAnswers

/** The question's answers in a new random order; the question itself keeps its order. */
val Question.shuffledAnswers: List<Answer> get() = answers.shuffled()

/** Enables or disables a button and dims it while disabled. */
fun View.setEnabledAlpha(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}
