/*
 * Drives the action buttons of one question screen from that question's state in the view model.
 * After start() subscribes, each change in the selected answers, the checked flag, the hint flag
 * or the already-answered LiveData re-runs the matching update method. That method recomputes a
 * button's enabled state and touches the view only when the state differs from the cached one in
 * buttonStates. Clicks go back to the view model, the favorites manager or the problem-report
 * screen, and every subscription follows lifecycleOwner.
 */
package app.core

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.exam.data.questions.questions.Question
import com.exam.data.remote_config.RemoteConfig
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AnswerController(
    act: AppCompatActivity,
    lifecycleOwner: LifecycleOwner,
    question: Question,
    viewModel: TestViewModel,
    binding: FragmentQuestionBinding,
    questionAlreadyAnswered: LiveData<Boolean>,
    remoteConfig: RemoteConfig,
    favoriteQuestionsManager: FavoriteQuestionsManager,
    settings: SettingsStore,
) {
    private val activity = act
    private val lifecycleOwner = lifecycleOwner
    private val question = question
    private val viewModel = viewModel
    private val binding = binding
    private val alreadyAnswered = questionAlreadyAnswered
    private val remoteConfig = remoteConfig
    private val favoriteManager = favoriteQuestionsManager
    private val settings = settings

    /**
     * Per-question state shared by every update method. They read its current values rather than
     * the emitted item, so any one trigger recomputes from all inputs.
     */
    private val flags = viewModel.getQuestionState(question)

    /**
     * Last enabled state applied to each button. Because every entry starts at false, a button
     * whose first computed state is false gets no alpha change and no click listener until it
     * first turns true.
     */
    private val buttonStates = mutableMapOf<View, Boolean>(
        binding.primaryButton to false,
        binding.tertiaryButton to false,
        binding.secondaryButton to false,
    )

    fun start() {
        this.observeCheckButton()
        this.observeButtonsAndScroll()
        this.observeNextButton()

        this.setupProblemButton()
        this.setupFavoriteButton()
    }

    // --- Кнопка подсказки ---
    private fun updateHintButton() {
        // Enabled only in a mode with hints, before the hint is shown and before the answer is
        // checked. Once the hint is shown, the next hintShown emission turns the button off.
        val enabled = viewModel.testMode.hasHints && !flags.hintShown().value && !flags.isChecked.value
        if (enabled != buttonStates[binding.tertiaryButton]) {
            buttonStates[binding.tertiaryButton] = enabled
            // The map is seeded with all three buttons, so this lookup is non-null here and in the
            // other update methods.
            binding.tertiaryButton.setEnabledAlpha(buttonStates[binding.tertiaryButton]!!)
            binding.tertiaryButton.setOnClickListener { onTertiaryClick() }
        }
    }

    private fun onTertiaryClick() {
        // Setting the flag makes hintShown emit, which disables this button and triggers the
        // scroll collector in observeButtonsAndScroll.
        flags.setHintShown(true)
        viewModel.setQuestionFlagged(question)
        Analytics.incrementShowHint()
    }

    // --- Вторичная кнопка ---
    private fun updateNextButton() {
        // Needs a checked answer plus either an earlier answer or a wrong selection in a mode that
        // shows right answers with settings allowing the answer or hints. For example, a checked
        // wrong pick with canShowHints() true enables it. alreadyAnswered.value is read only once
        // isChecked is true and must hold a value by then.
        val showResultButtonEnabled = flags.isChecked.value &&
                (alreadyAnswered.value!!
                        || (!question.isCorrectSelection(flags.selectedAnswers.value) && viewModel.testMode.showRightAnswers
                        && (settings.state.canShowAnswer() || settings.state.canShowHints())))

        if (showResultButtonEnabled != buttonStates[binding.secondaryButton]) {
            buttonStates[binding.secondaryButton] = showResultButtonEnabled
            binding.secondaryButton.setEnabledAlpha(
                buttonStates[binding.secondaryButton]!!
            )
            binding.secondaryButton.setOnClickListener { viewModel.checkFinish() }
            // The label is chosen only when the enabled state flips, so text picked for a wrong
            // Marathon selection stays until the next flip.
            binding.secondaryButton.text =
                if (viewModel.testMode == TestMode.Marathon && !question.isCorrectSelection(flags.selectedAnswers.value)) {
                    getExamApp(activity).getString(CommonStrings.secondary_button_marathon)
                } else {
                    getExamApp(activity).getString(StringResources.secondary_button_default)
                }
        }
    }

    // --- Избранное ---
    private fun onFavoriteClick() {
        // The logged flag is the state after this click: true when the question is about to be
        // added.
        Analytics.logFavoritesIconClicked(
            !favoriteManager.isFavorite(question.id),
            viewModel.testMode.analyticsName
        )
        // Toggles membership, then redraws the icon from the manager rather than from the old
        // state.
        if (favoriteManager.isFavorite(question.id)) {
            favoriteManager.remove(question.id)
        } else {
            favoriteManager.add(question.id)
        }
        updateFavoriteIcon()
    }

    private fun updateFavoriteIcon() {
        binding.icon.setImageResource(
            if (favoriteManager.isFavorite(question.id)) {
                DrawableRes3.favorite_active
            } else {
                DrawableRes3.favorite_inactive
            }
        )
    }

    // --- Проблема вопроса ---
    private fun openProblem() {
        QuestionProblemFragment.open(activity, question)
    }

    // --- Кнопка проверки ---
    private fun updateCheckAnswerButton() {
        // Requires an unchecked question, at least one selected answer and settings that allow the
        // check.
        val enabled = !flags.isChecked.value && flags.selectedAnswers.value.isNotEmpty()
                && settings.state.canShowCheck()
        if (enabled != buttonStates[binding.primaryButton]) {
            buttonStates[binding.primaryButton] = enabled
            binding.primaryButton.setEnabledAlpha(buttonStates[binding.primaryButton]!!)
            binding.primaryButton.setOnClickListener { viewModel.onQuestionAnswered(question) }
        }
    }

    // --- Flow обсерверы ---
    private fun observeCheckButton() {
        // Any of the three sources re-runs the same update. Flow collectors and the LiveData
        // observer both follow lifecycleOwner.
        flags.selectedAnswers.onEach {
            updateCheckAnswerButton()
        }.launchIn(lifecycleOwner.lifecycleScope)
        flags.isChecked.onEach {
            updateCheckAnswerButton()
        }.launchIn(lifecycleOwner.lifecycleScope)
        alreadyAnswered.observe(lifecycleOwner, Observer {
            updateCheckAnswerButton()
        })
    }

    private fun observeNextButton() {
        flags.selectedAnswers.onEach {
            updateNextButton()
        }.launchIn(lifecycleOwner.lifecycleScope)
        flags.isChecked.onEach {
            updateNextButton()
        }.launchIn(lifecycleOwner.lifecycleScope)
        alreadyAnswered.observe(lifecycleOwner, Observer {
            updateNextButton()
        })
    }

    /**
     * combine waits until hintShown and the layout flow have each emitted, then re-emits on either
     * one. A later layout pass with the hint still shown therefore scrolls again, and a null
     * alreadyAnswered counts as unanswered.
     */
    private fun observeButtonsAndScroll() {
        // Прокрутка вниз после разметки, пока подсказка показана и вопрос ещё не отвечен
        flags.hintShown().combine(binding.scrollView.awaitGlobalLayout()) { shown, _ ->
            shown && alreadyAnswered.value != true
        }.filter {
            it
        }.onEach {
            binding.scrollView.animateScrollToEnd()
        }.launchIn(lifecycleOwner.lifecycleScope)

        flags.hintShown().onEach {
            updateHintButton()
        }.launchIn(lifecycleOwner.lifecycleScope)
        flags.selectedAnswers.onEach {
            updateHintButton()
        }.launchIn(lifecycleOwner.lifecycleScope)
        flags.isChecked.onEach {
            updateHintButton()
        }.launchIn(lifecycleOwner.lifecycleScope)
    }

    // --- Настройка дополнительных кнопок ---
    private fun setupProblemButton() {
        // Set once from the test mode and remote config; it is not re-evaluated while this
        // controller lives.
        binding.questionProblemBtn.setEnabledAlpha(
            QuestionProblemFragment.shouldShowProblemReport(
                viewModel.testMode, remoteConfig
            )
        )
        binding.questionProblemBtn.setOnClickListener { openProblem() }
    }

    private fun setupFavoriteButton() {
        updateFavoriteIcon()
        binding.icon.setOnClickListener { onFavoriteClick() }
    }
}
