package app.core

import android.content.res.ColorStateList
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.lifecycleScope
import com.exam.data.questions.Answer
import com.exam.data.questions.questions.Question
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Utility class for binding answer views and applying styles and interaction
 * behaviours based on context (normal, grid, and test mode).
 */
object AnswerBinder {

    /**
     * Entry point used by the progress-state observers to restyle an answer row.
     * Delegates to [applyAnswerStyle].
     */
    fun bindAnswerRow(
        settings: SettingsStore,
        viewModel: TestViewModel,
        state: QuestionState,
        answer: Answer,
        binding: AnswerItemBinding,
        question: Question
    ) {
        applyAnswerStyle(settings, viewModel, state, answer, binding, question)
    }

    /**
     * Parallel entry point for the grid variant of an answer. It simply forwards
     * to [applyGridAnswerStyle].
     */
    fun bindGridAnswerRow(
        viewModel: TestViewModel,
        state: QuestionState,
        answer: Answer,
        binding: GridAnswerBinding,
        question: Question
    ) {
        applyGridAnswerStyle(viewModel, state, answer, binding, question)
    }

    /**
     * Applies the correct visual styling to a single answer view based on whether
     * it's selected, locked, or correct/incorrect (depending on the mode).
     *
     * Behaviour overview:
     *  * If test mode is on and the question is locked we show the correct/incorrect
     *    feedback; when [DensityUtils.isTablet] holds, darker shades and black text are used.
     *  * Otherwise we highlight the background for the selected state and show or
     *    hide the selection indicator.
     *  * Finally we register a click handler that toggles the answer unless the
     *    whole question is locked.
     */
    private fun applyAnswerStyle(
        settings: SettingsStore,
        viewModel: TestViewModel,
        state: QuestionState,
        answer: Answer,
        binding: AnswerItemBinding,
        question: Question
    ) {
        val context = binding.root.context

        // Feedback colours appear only when test mode is on and the question is locked; a locked
        // question outside test mode falls through to the selection styling and still gets a click
        // listener, which ignores clicks while locked.
        if (viewModel.testMode.showRightAnswers && state.isChecked.value) {
            // --- Test mode with a locked (completed) question -----------------
            if (state.selectedAnswers.value.contains(answer)) {
                // Selected answer -> highlight green/red depending on correctness
                binding.root.backgroundTintList = ColorStateList.valueOf(
                    context.getColor(
                        when {
                            answer in question.rightAnswers ->
                                if (DensityUtils.isTablet(binding.root.context))
                                    // On tablets the text is forced to black as a side effect
                                    // inside the colour choice; the let discards the setter's
                                    // result and yields the dark resource. Phone rows never reset
                                    // the text colour here.
                                    binding.text.setTextColor(Color.Black.toArgb()).let { ColorRes.correctSelectedDark }
                                else ColorRes.correctSelected

                            else ->
                                if (DensityUtils.isTablet(binding.root.context))
                                    binding.text.setTextColor(Color.Black.toArgb()).let { ColorRes.wrongSelectedDark }
                                else ColorRes.wrongSelected
                        }
                    )
                )
            } else {
                // Not selected -> correct answers are still highlighted, others get the neutral background
                if (answer in question.rightAnswers) {

                    // An unselected correct answer still gets the correct colour once locked in
                    // test mode, so the user sees what they missed.
                    binding.root.backgroundTintList = ColorStateList.valueOf(
                        context.getColor(
                            if (DensityUtils.isTablet(binding.root.context))
                                binding.text.setTextColor(Color.Black.toArgb()).let { ColorRes.correctSelectedDark }
                            else ColorRes.correctSelected
                        )
                    )
                } else {
                    binding.root.backgroundTintList = ColorStateList.valueOf(
                        if (DensityUtils.isTablet(binding.root.context))
                            ThemeColors.shadowColorDark.toArgb()
                        else
                            context.getColor(ColorRes.neutral)
                    )
                }
            }
            // Returning here leaves any listener set by an earlier unlocked pass in place; that
            // listener checks the lock again before toggling.
            return  // early exit: no click handling when locked
        }

        // --- Normal (unlocked) mode ---------------------------------------
        if (state.selectedAnswers.value.contains(answer)) {
            binding.root.backgroundTintList =
                ColorStateList.valueOf(
                    context.getColor(ColorRes.selectedHighlight)
                )
            // Show an optional selection indicator if the setting is enabled.
            if (settings.state.showIndicator) {
                // The indicator is only shown, never hidden, on this branch; hiding happens when
                // the answer is deselected.
                DensityUtils.setVisible(binding.selectedIndicator, true)
            }
        } else {
            // Hiding any indicator when deselected.
            DensityUtils.setVisible(binding.selectedIndicator, false)
            binding.root.backgroundTintList =
                ColorStateList.valueOf(
                    if (DensityUtils.isTablet(binding.root.context))
                        ThemeColors.shadowColorDark.toArgb()
                    else context.getColor(ColorRes.neutral)
                )
        }

        // Finally attaching click handler to toggle the answer state when not locked.
        binding.root.setOnClickListener {
            onAnswerClicked(state, viewModel, question, answer, it)
        }
    }

    /**
     * Helper that bridges the view click to the view‑model. It simply toggles
     * the answer if the question is not currently locked.
     */
    private fun onAnswerClicked(
        state: QuestionState,
        viewModel: TestViewModel,
        question: Question,
        answer: Answer,
        view: View
    ) {
        // The lock is read at click time rather than at bind time, so a listener attached before
        // locking cannot change the selection.
        if (!state.isChecked.value) viewModel.toggleAnswers(question, listOf(answer))
    }

    /**
     * Grid‑specific version of [applyAnswerStyle]. Instead of changing a text colour
     * we set the background and overlay an icon (check or cross) using
     * existing drawable resources. The logic mirrors [applyAnswerStyle] but
     * operates on a [GridAnswerBinding].
     */
    fun applyGridAnswerStyle(
        viewModel: TestViewModel,
        state: QuestionState,
        answer: Answer,
        binding: GridAnswerBinding,
        question: Question
    ) {
        // Same gating as the list variant: correct/incorrect marks appear only for a locked
        // question in test mode.
        if (viewModel.testMode.showRightAnswers && state.isChecked.value) {
            // --- Test mode / locked grid answer ---------------------------------
            if (state.selectedAnswers.value.contains(answer)) {
                if (answer !in question.rightAnswers) {
                    binding.root.setBackgroundResource(DrawableRes.bgWrongSelected)
                    DensityUtils.setVisible(binding.markImage, true)
                    binding.markImage.setImageResource(IconRes.iconWrong)
                } else {
                    binding.root.setBackgroundResource(DrawableRes.bgCorrectSelected)
                    DensityUtils.setVisible(binding.markImage, true)
                    binding.markImage.setImageResource(IconRes.iconCorrect)
                }
            } else {
                // Not selected: Mark with tick if it is a correct answer,
                // otherwise hide the mark and use the neutral background.
                if (answer in question.rightAnswers) {
                    DensityUtils.setVisible(binding.markImage, true)
                    binding.markImage.setImageResource(IconRes.iconCorrect)
                    // An unselected correct answer shows the tick and the same background as a
                    // selected correct one.
                    binding.root.setBackgroundResource(DrawableRes.bgCorrectSelected)
                } else {
                    DensityUtils.setVisible(binding.markImage, false)
                    binding.root.setBackgroundResource(DrawableRes.bgNeutral)
                }
            }
            return
        }

        // --- Normal grid answer (not locked) ---------------------------------
        if (state.selectedAnswers.value.contains(answer)) {
            binding.root.setBackgroundResource(DrawableRes.bgSelected)
            DensityUtils.setVisible(binding.markImage, true)
            binding.markImage.setImageResource(IconRes.iconSelected)
        } else {
            DensityUtils.setVisible(binding.markImage, false)
            binding.root.setBackgroundResource(DrawableRes.bgNeutral)
        }

        binding.root.setOnClickListener {
            onGridAnswerClicked(state, viewModel, question, answer, it)
        }
    }

    /**
     * Similar to [onAnswerClicked], but for grid answers.
     */
    private fun onGridAnswerClicked(
        state: QuestionState,
        viewModel: TestViewModel,
        question: Question,
        answer: Answer,
        view: View
    ) {
        if (!state.isChecked.value) viewModel.toggleAnswers(question, listOf(answer))
    }

    /**
     * Configures an inflated normal answer view.
     * It handles:
     *   * Binding the text into its TextView.
     *   * Setting a tag for look‑ups later.
     *   * Observing the [QuestionState] so the view updates automatically
     *     when the selection or lock changes.
     *
     * Correct answers are tagged "rightAnswer"; wrong answers are tagged with
     * their index among the incorrect options of the question's answer list.
     */
    private fun bindAnswerView(
        binding: AnswerItemBinding,
        question: Question,
        answer: Answer,
        state: QuestionState,
        fragment: QuestionFragment,
        viewModel: TestViewModel,
        settings: SettingsStore
    ) {
        binding.text.text = answer.text
        // Correct answers share one tag; each wrong answer gets its position in the answer list
        // with all correct answers removed. Example: answers [A, B, C, D] with B correct gives A
        // "wrongAnswer0", C "wrongAnswer1", D "wrongAnswer2". The index comes from the declared
        // answer order, not the shuffled display order, so tags stay stable across shuffles.
        binding.text.tag =
            if (answer in question.rightAnswers) "rightAnswer"
            else "wrongAnswer${
                question.answers.toMutableList().apply { removeAll(question.rightAnswers) }
                    .indexOf(answer)
            }"

        // Both the selection and the lock flows restyle the row, so the view follows either
        // change. Collection runs in the fragment view's lifecycleScope, so it stops when the
        // fragment's view is destroyed.
        state.selectedAnswers
            .onEach { applyAnswerStyle(settings, viewModel, state, answer, binding, question) }
            .launchIn(fragment.viewLifecycleOwner.lifecycleScope)

        state.isChecked
            .onEach { applyAnswerStyle(settings, viewModel, state, answer, binding, question) }
            .launchIn(fragment.viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Populates a container with multiple answer views asynchronously
     * using [AsyncLayoutInflater].
     */
    fun populateAnswers(
        fragment: QuestionFragment,
        viewModel: TestViewModel,
        answersLayout: LinearLayout,
        question: Question,
        testQuestionProgress: QuestionState,
        settings: SettingsStore
    ) {
        DensityUtils.setVisible(answersLayout, true)

        val orderedAnswers =
            if (viewModel.shouldShuffle) question.shuffledAnswers else question.answers

        // Each answer is inflated on its own background request. Rows are added in callback order,
        // which follows request order, so the row order matches orderedAnswers.
        orderedAnswers.forEach { answer ->
            AsyncLayoutInflater(fragment.requireContext())
                .inflate(LayoutRes.answerItem, answersLayout) { view, _, _ ->

                    // Safety check: if the fragment has already destroyed its view we abort to avoid accessing invalid state.
                    if (fragment.view == null) return@inflate

                    // Binding happens only after the fragment view check, so no flow collection
                    // starts for a view that is already gone.
                    val answerBinding = AnswerItemBinding.bind(view)
                    bindAnswerView(
                        answerBinding,
                        question,
                        answer,
                        testQuestionProgress,
                        fragment,
                        viewModel,
                        settings
                    )
                    // The inflater was given the parent only for layout params and does not attach
                    // the view, so it has to be added here.
                    answersLayout.addView(answerBinding.root)
                }
        }
    }

    /**
     * Similar to [populateAnswers] but for the grid variant, inflating
     * synchronously and showing each answer's image.
     */
    fun populateGridAnswers(
        fragment: QuestionFragment,
        viewModel: TestViewModel,
        answersLayout: GridLayout,
        question: Question,
        testQuestionProgress: QuestionState
    ) {
        DensityUtils.setVisible(answersLayout, true)
        // The grid always uses the declared answer order and ignores shuffling, unlike
        // populateAnswers.
        question.answers.forEach { answer ->
            GridAnswerBinding.inflate(fragment.layoutInflater, answersLayout, false).run {
                // Same tagging rule as the list variant: wrong answers are numbered by their index
                // in the answer list after removing the correct ones, so both layouts produce
                // matching tags.
                root.tag =
                    if (answer in question.rightAnswers) "rightAnswer"
                    else "wrongAnswer${
                        question.answers.toMutableList().apply {
                            removeAll(question.rightAnswers)
                        }.indexOf(answer)
                    }"

                image.setImageBitmap(answer.loadBitmap(fragment.requireContext()))

                // Each collector starts with the flow's current value when it is a StateFlow, so
                // the row is styled before it is added below.
                testQuestionProgress.selectedAnswers
                    .onEach { bindGridAnswerRow(viewModel, testQuestionProgress, answer, this, question) }
                    .launchIn(fragment.viewLifecycleOwner.lifecycleScope)

                testQuestionProgress.isChecked
                    .onEach { bindGridAnswerRow(viewModel, testQuestionProgress, answer, this, question) }
                    .launchIn(fragment.viewLifecycleOwner.lifecycleScope)

                answersLayout.addView(root)
            }
        }
    }
}
