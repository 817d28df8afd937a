/*
 * Keeps the learning-plan screen state in a Compose MutableState, which createPlanState builds
 * from the repository, the question source and the license check. refresh and showSnackbar launch
 * coroutines in viewModelScope that emit onto the snackbarMessages flow of whichever state is
 * current when they run. reload calls resetPlan first and then swaps in a freshly built state, so
 * the exam-date checks and the license flag are read again.
 */
package com.exam.feature.learning_plan.screens.plan

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.core.ConfirmDialogHelper
import app.core.FeedbackLevel
import app.core.LearningPlanRepository
import app.core.LearningPlanState
import app.core.LicenseManager
import app.core.QuestionLoader
import app.core.QuestionsRepository
import app.core.RefreshTrigger
import app.core.SnackbarMessage
import app.core.SnackbarPosition
import app.core.StringResources
import org.joda.time.LocalDate

class LearningPlanViewModel(
    private val app: Application,
    val data: LearningPlanRepository,
    private val licenseManager: LicenseManager,
    private val questionsProvider: QuestionsRepository,
) : ViewModel() {

    /**
     * Built while the view model is constructed; the exam-date flags and the license value inside
     * it stay fixed until reload or setPlanState replaces the whole state.
     */
    private val planState: MutableState<LearningPlanState> = mutableStateOf(createPlanState())

    fun getPlanState(): LearningPlanState = planState.value

    fun setPlanState(state: LearningPlanState) {
        planState.value = state
    }

    /**
     * Set true by the dialog helper's action and false by its dismiss; it starts with no value, so
     * observers of showDialogLive see nothing until one of them runs.
     */
    private val showDialogState = MutableLiveData<Boolean>()
    val showDialogLive: LiveData<Boolean> = showDialogState

    fun refresh() {
        viewModelScope.launch {
            getPlanState().snackbarMessages().emit(null)
        }
    }

    fun showSnackbar(duration: Long) {
        viewModelScope.launch {
            getPlanState().snackbarMessages().emit(
                SnackbarMessage(
                    app.getString(
                        when (getPlanState().status().level()) {
                            FeedbackLevel.Ok -> StringResources.statusOk
                            FeedbackLevel.Warning -> StringResources.statusWarning
                            FeedbackLevel.Alert -> StringResources.statusAlert
                        }
                    ),
                    SnackbarPosition.BOTTOM,
                    duration
                )
            )
        }
    }

    fun reload() {
        data.resetPlan()
        setPlanState(createPlanState())
    }

    /**
     * loading starts true only when an exam date is set, and isExamExpired is a strict comparison
     * with today: a date of yesterday gives true, while today or no date gives false.
     */
    fun createPlanState() = LearningPlanState(
        loading = MutableStateFlow(data.examDate().value != null),
        refreshSignal = RefreshTrigger().apply { bind(data) },
        loadQuestionsSignal = QuestionLoader().apply {
            bind(data, questionsProvider)
        },
        dialog = ConfirmDialogHelper().apply {
            bind(
                viewModelScope = viewModelScope,
                action = { showDialogState.value = true; data.onDialogHandled() },
                dismiss = { showDialogState.value = false; data.onDialogHandled() }
            )
        },
        isExamAvailable = data.isExamAvailable(data.examDate().value),
        isExamExpired = data.examDate().value.let { it != null && it.isBefore(LocalDate.now()) },
        selectedDate = MutableStateFlow(value = null),
        license = licenseManager.hasLicense()
    )
}
