/*
 * Shows or hides the review selector that switches between all answers and mistakes, and styles
 * its two tabs. bindAnswersSelector reads the visible questions and each one's selected answers
 * from the view model to decide visibility. It then marks the "all" tab active and wires both tabs
 * so that each click restyles the pair and passes a flag to setLoading. setTabSelected does all
 * the tab styling.
 */
package app.core

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.TextView

class AnswersSelectorBinder(
    val binding: ActivityTestBinding,
    val testMode: TestMode,
    val viewModel: TestViewModel
) {
    /**
     * An active tab gets the selected text colour and a solid selected background tint. An
     * inactive tab gets the unselected text colour and a transparent tint, so its background shows
     * no colour.
     */
    fun setTabSelected(tab: TextView, active: Boolean) {
        val root = tab.context
        val textColorRes = if (active) ColorRes.selectedTabText else ColorRes.unselectedTabText
        tab.setTextColor(root.getColor(textColorRes))
        val tint = if (active) root.getColor(ColorRes.selectedTabBackground) else Color.TRANSPARENT
        val tintList = ColorStateList.valueOf(tint)
        tab.backgroundTintList = tintList
    }

    fun bindAnswersSelector() {
        val selectorBinding = binding.content.answersSelector

        // Check whether any question was answered incorrectly
        val incorrectQuestions = viewModel.visibleQuestionsFlow.value
        val hasAnyIncorrect = incorrectQuestions.any { question ->
            val state = viewModel.getQuestionState(question)
            val selectedAnswers = state.selectedAnswers.value
            // isCorrectSelection is compared with == false, so a null result is not counted as a
            // mistake.
            question.isCorrectSelection(selectedAnswers) == false
        } == true

        // Then check hasAnyCorrect, only when a mistake was found
        val hasAnyCorrect = if (hasAnyIncorrect) {
            val correctQuestions = viewModel.visibleQuestionsFlow.value
            // This scan runs only when a mistake was found, because the selector needs both kinds
            // of answer.
            correctQuestions.any { question ->
                val state = viewModel.getQuestionState(question)
                val selectedAnswers = state.selectedAnswers.value
                question.isCorrectSelection(selectedAnswers) == true
            } == true
        } else false

        // Calculate showing based on hasAnyIncorrect and hasAnyCorrect
        val showing = (hasAnyIncorrect && hasAnyCorrect) == false
        val selectorRoot = selectorBinding.root

        // Set visibility based on mode and calculated value
        val visible = testMode is TestMode.AnswersReview &&
                showing == false
        // The selector is shown only in AnswersReview mode with at least one wrong and one right
        // answer. For example, 1 wrong and 2 right shows it, but 3 wrong hides it.
        selectorRoot.setVisible(visible = visible)

        // Select the "all" tab initially
        val allActive = true
        // The initial styling matches the click handlers below, with exactly one tab active.
        setTabSelected(tab = selectorBinding.all, active = allActive)
        setTabSelected(tab = selectorBinding.mistakes, active = false)

        // All clicked
        selectorBinding.all.setOnClickListener {
            // "all" passes false to setLoading and "mistakes" passes true, before the tabs are
            // restyled.
            viewModel.setLoading(value = false)
            setTabSelected(tab = selectorBinding.all, active = true)
            setTabSelected(tab = selectorBinding.mistakes, active = false)
        }

        // Mistakes clicked
        selectorBinding.mistakes.setOnClickListener {
            viewModel.setLoading(value = true)
            setTabSelected(tab = selectorBinding.all, active = false)
            setTabSelected(tab = selectorBinding.mistakes, active = true)
        }
    }
}
