/*
 * Runs a learning-plan setup screen. It builds one SetupState that holds a LiveData phase and
 * Compose state objects. UI callbacks are small Function classes that forward to this view model's
 * methods. A calculation copies the calculator's chosen date into the plan state, asks the
 * repository for chapters and questions up to that date, and moves the phase to Calculated. The
 * selectedCount value, set from outside, feeds both the plan total and acceptReached. One-shot
 * Unit events go to LiveData streams the screen observes. Accepting creates the plan in the
 * repository and then posts the saved event.
 */
package com.exam.feature.learning_plan.screens.setup

import android.app.Application
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.CalculatorState
import app.core.DialogState
import app.core.FeedbackLevel
import app.core.LearningPlanRepository
import app.core.PlanState
import app.core.QuestionsRepository
import app.core.SnackbarMessage
import app.core.SnackbarPosition
import app.core.StringResources
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.Days
import org.joda.time.LocalDate

class LearningPlanSetupViewModel(
    private val app: Application,
    val data: LearningPlanRepository,
    private val questionsProvider: QuestionsRepository
) : ViewModel() {
    // Must be set before uiState, whose state factories read it.
    private val today = LocalDate.now()

    /**
     * Properties initialise in declaration order, so the factories run before selectedCount's own
     * initialiser; selectedCount still holds 0 then, so acceptReached starts false. The phase
     * starts at NoPlan when the repository has no plan, otherwise Ready.
     */
    val uiState = SetupState(
        phase = MutableLiveData(if (!data.hasPlan()) SetupPhase.NoPlan else SetupPhase.Ready),
        dialogState = createDialogState(),
        calculatorState = createCalculatorState(),
        planState = createPlanState(),
        snackbarState = mutableStateOf(null),
        hintDismissAction = ClosePopupClickAction(this),
    )

    /**
     * Each event stream is posted with postValue, so it may be fired from any thread. LiveData
     * keeps the last Unit, so an observer that attaches later still receives it.
     */
    private val savedEvent = MutableLiveData<Unit>()
    val savedEvents: LiveData<Unit> = savedEvent

    private val acceptEvent = MutableLiveData<Unit>()
    val acceptEvents: LiveData<Unit> = acceptEvent

    private val newDateEvent = MutableLiveData<Unit>()
    val newDateEvents: LiveData<Unit> = newDateEvent

    private val calculateEvent = MutableLiveData<Unit>()
    val calculateEvents: LiveData<Unit> = calculateEvent

    private val popupEvent = MutableLiveData<Unit>()
    val popupEvents: LiveData<Unit> = popupEvent

    private val checklistEvent = MutableLiveData<Unit>()
    val checklistEvents: LiveData<Unit> = checklistEvent

    /**
     * Written only by setSelectedCount. acceptReached is true only when a plan exists and this
     * count is above zero.
     */
    private var selectedCount: Int = 0

    /**
     * Picks the hint text from the plan's current feedback level and shows it at the top. The tap
     * position is passed as the transition origin so the snackbar grows from where the user
     * tapped.
     */
    private fun onProgressStateClick(position: Offset) {
        val snackbarState = uiState.snackbarState
        snackbarState.value = SnackbarMessage(
            text = app.getString(
                when (uiState.planState.feedbackLevel) {
                    FeedbackLevel.Ok -> StringResources.progressHintOk
                    FeedbackLevel.Warning -> StringResources.progressHintWarning
                    FeedbackLevel.Alert -> StringResources.progressHintAlert
                },
            ),
            position = SnackbarPosition.TOP,
            transitionOriginPx = position,
        )
    }

    /**
     * A null message hides the snackbar; hintDismissAction routes here.
     */
    private fun onClosePopupClick() {
        uiState.snackbarState.value = null
    }

    /**
     * Posts on acceptEvents; checklistEvents is posted only by the calculator's
     * onBounceDateFinished callback.
     */
    fun onOpenChecklistClick() {
        acceptEvent.postValue(Unit)
    }

    /**
     * Daily work starts today, and the first iteration uses the calculator's chosen date, which
     * onDateChanged keeps current. The saved event is posted only after createPlan returns.
     */
    fun onPlanAccept() {
        data.createPlan(
            dailyStartDate = LocalDate.now(),
            firstIterationDate = uiState.calculatorState.chosenDate,
        )
        savedEvent.postValue(Unit)
    }

    /**
     * Same body as onGetPlanClick: re-checks acceptReached and returns to Ready. Phase is set with
     * value, not postValue, so this must run on the main thread.
     */
    fun onSetNewDateClick() {
        uiState.calculatorState.acceptReached.value = data.hasPlan() && selectedCount > 0
        uiState.phase.value = SetupPhase.Ready
    }

    fun onSkipClick() {
        newDateEvent.postValue(Unit)
    }

    fun setPrimaryFlag(value: Boolean) {
        uiState.dialogState.skipPlanSelection.value = value
    }

    /**
     * For example, a count of 5 with a stored plan makes acceptReached true. A count of 0 makes it
     * false whether or not a plan exists.
     */
    fun setSelectedCount(count: Int) {
        selectedCount = count
        uiState.planState.totalValue.value = selectedCount
        uiState.calculatorState.acceptReached.value = data.hasPlan() && selectedCount > 0
    }

    fun setSecondaryFlag(value: Boolean) {
        uiState.dialogState.confirmation.value = value
    }

    /**
     * Both dialog flags start false and change only through setPrimaryFlag and setSecondaryFlag.
     */
    private fun createDialogState(): DialogState {
        return DialogState(
            skipPlanSelection = mutableStateOf(false),
            confirmation = mutableStateOf(false),
            getPlanAction = GetPlanClickAction(this),
            skipAction = SkipClickAction(this),
            openChecklistAction = OpenChecklistClickAction(this),
        )
    }

    /**
     * Each action class below keeps a reference to this view model, and invoke only calls trigger,
     * which forwards to one view-model method.
     */
    class GetPlanClickAction(
        private val model: LearningPlanSetupViewModel,
    ) : Function0<Unit> {
        fun trigger() {
            model.onGetPlanClick()
        }

        override fun invoke() {
            trigger()
        }
    }

    class SkipClickAction(
        private val model: LearningPlanSetupViewModel,
    ) : Function0<Unit> {
        fun trigger() {
            model.onSkipClick()
        }

        override fun invoke() {
            trigger()
        }
    }

    class OpenChecklistClickAction(
        private val model: LearningPlanSetupViewModel,
    ) : Function0<Unit> {
        fun trigger() {
            model.onOpenChecklistClick()
        }

        override fun invoke() {
            trigger()
        }
    }

    /**
     * Lets the date picker report a new date without holding the view model's method reference
     * directly.
     */
    class DateChangedAction(
        private val model: LearningPlanSetupViewModel,
    ) : Function1<LocalDate, Unit> {
        fun trigger(date: LocalDate) {
            model.onDateChanged(date)
        }

        override fun invoke(date: LocalDate) {
            trigger(date)
        }
    }

    /**
     * The Boolean decides whether onCalculateClick also posts on calculateEvents.
     */
    class CalculateClickAction(
        private val model: LearningPlanSetupViewModel,
    ) : Function1<Boolean, Unit> {
        fun trigger(emitEvent: Boolean) {
            model.onCalculateClick(emitEvent)
        }

        override fun invoke(emitEvent: Boolean) {
            trigger(emitEvent)
        }
    }

    class PlanAcceptAction(
        private val model: LearningPlanSetupViewModel,
    ) : Function0<Unit> {
        fun trigger() {
            model.onPlanAccept()
        }

        override fun invoke() {
            trigger()
        }
    }

    class SetNewDateClickAction(
        private val model: LearningPlanSetupViewModel,
    ) : Function0<Unit> {
        fun trigger() {
            model.onSetNewDateClick()
        }

        override fun invoke() {
            trigger()
        }
    }

    /**
     * Carries the tap Offset so the progress hint can animate from that point.
     */
    class ProgressStateClickAction(
        private val model: LearningPlanSetupViewModel,
    ) : Function1<Offset, Unit> {
        fun trigger(position: Offset) {
            model.onProgressStateClick(position)
        }

        override fun invoke(position: Offset) {
            trigger(position)
        }
    }

    class ClosePopupClickAction(
        private val model: LearningPlanSetupViewModel,
    ) : Function0<Unit> {
        fun trigger() {
            model.onClosePopupClick()
        }

        override fun invoke() {
            trigger()
        }
    }

    /**
     * The saved date is used only if it is strictly after today. A saved date of today or earlier,
     * or none, falls back to today. The bounce callbacks read the event fields when invoked, not
     * at construction, so those fields exist by then.
     */
    private fun createCalculatorState(): CalculatorState {
        return CalculatorState(
            set = data.isDateSet(),
            chosenDate = if (data.savedDate().value != null && data.savedDate().value!!.isAfter(today)) data.savedDate().value!! else today,
            acceptReached = mutableStateOf(data.hasPlan() && selectedCount > 0),
            showDateWarning = mutableStateOf(false),
            onDateChanged = DateChangedAction(this),
            onCalculateClick = CalculateClickAction(this),
            onBounceFinished = object : Function0<Unit> {
                override fun invoke() {
                    popupEvent.postValue(Unit)
                }
            },
            onBounceDateFinished = object : Function0<Unit> {
                override fun invoke() {
                    checklistEvent.postValue(Unit)
                }
            }
        )
    }

    /**
     * Starts with a preview for tomorrow, so days is 1. genData is the size of the full question
     * list.
     */
    private fun createPlanState(): PlanState {
        return PlanState(
            needRecalc = mutableStateOf(true),
            totalValue = mutableIntStateOf(0),
            genData = questionsProvider.allQuestions().size,
            today = today,
            chosenDate = today.plusDays(1),
            days = Days.daysBetween(
                today.toDateTimeAtStartOfDay(),
                today.plusDays(1).toDateTimeAtStartOfDay()
            ).days,
            chapters = data.getChapters(today.plusDays(1)),
            questions = data.getQuestions(today.plusDays(1), resetPersonalization = false),
            onAccept = PlanAcceptAction(this),
            onSetNewDate = SetNewDateClickAction(this),
            onProgressClick = ProgressStateClickAction(this)
        )
    }

    /**
     * Recomputes the plan from the current chosen date. For example, with today on the 10th and
     * the 17th chosen, days is 7. A date before today gives a negative count, because
     * Days.daysBetween counts backwards.
     */
    fun onCalculateClick(emitEvent: Boolean) {
        if (emitEvent) calculateEvent.postValue(Unit)
        val planState = uiState.planState
        val chosenDate = uiState.calculatorState.chosenDate
        planState.needRecalc.value = true
        planState.totalValue.value = selectedCount
        planState.genData = questionsProvider.allQuestions().size
        planState.today = today
        planState.chosenDate = chosenDate
        planState.days =
            Days.daysBetween(
                today.toDateTimeAtStartOfDay(),
                chosenDate.toDateTimeAtStartOfDay()
            ).days
        planState.chapters =
            data.getChapters(planState.chosenDate)
        planState.questions =
            data.getQuestions(planState.chosenDate, resetPersonalization = false)
        uiState.phase.value = SetupPhase.Calculated

        // Clear the recalculation flag after a fixed delay.
        viewModelScope.launch {
            // The 3700 ms delay runs in viewModelScope, so clearing the view model cancels it and
            // the flag is then never reset.
            delay(3700)
            uiState.planState.needRecalc.value = false
        }
    }

    /**
     * Only stores the date. The plan state stays on the old date until onCalculateClick runs.
     */
    fun onDateChanged(date: LocalDate) {
        uiState.calculatorState.chosenDate = date
    }

    /**
     * Same body as onSetNewDateClick; reached through GetPlanClickAction from the dialog.
     */
    fun onGetPlanClick() {
        uiState.calculatorState.acceptReached.value = data.hasPlan() && selectedCount > 0
        uiState.phase.value = SetupPhase.Ready
    }
}
