/*
 * Builds one ProgressInfoState during construction and binds the daily streak, refresh,
 * question-loading and confirm-dialog helpers to the repositories and to viewModelScope. Dialog
 * action and dismiss drive loadingState, and the streak's refresh requests are turned into
 * refreshEvent posts. refresh and showSnackbar emit onto the state's snackbar flow, and the
 * snackbar text depends on the state's status level.
 */
package com.exam.feature.learning_plan.screens.progressinfo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.core.AbTestManager
import app.core.ConfirmDialogHelper
import app.core.DailyStreakRepository
import app.core.DailyStreakState
import app.core.FeedbackLevel
import app.core.LearningPlanRepository
import app.core.LeaderboardsRepository
import app.core.ProgressInfoState
import app.core.QuestionLoader
import app.core.QuestionsRepository
import app.core.RefreshTrigger
import app.core.SnackbarMessage
import app.core.SnackbarPosition
import app.core.StringResources
import org.joda.time.LocalDate

class ProgressInfoViewModel(
    private val app: Application,
    val data: LearningPlanRepository,
    private val leaderboardsRepo: LeaderboardsRepository,
    private val questionsProvider: QuestionsRepository,
    private val dailyStreakRepo: DailyStreakRepository,
    private val abTestManager: AbTestManager
) : AndroidViewModel(app) {

    /**
     * Set true by the dialog helper's action and false by its dismiss, each followed by
     * onDialogHandled on the repository; it starts with no value.
     */
    private val loadingState = MutableLiveData<Boolean>()
    val loadingStateLive: LiveData<Boolean> = loadingState

    private val refreshEvent = MutableLiveData<Unit>()
    val refreshEventLive: LiveData<Unit> = refreshEvent

    /**
     * Built once and never replaced, so isExamNotSet and isExamExpired reflect the exam date at
     * construction. For example, a date of yesterday gives isExamExpired true, while today or no
     * date gives false.
     */
    val progressInfoState = ProgressInfoState(
        dailyStreak = DailyStreakState().apply {
            bind(
                viewModelScope = viewModelScope,
                repo = dailyStreakRepo,
                leaderboardDataFlow = leaderboardsRepo.leaderboard().dataFlow(),
                abTestManager = abTestManager
            )
        },
        refreshSignal = RefreshTrigger().apply { bind(data) },
        loadQuestionsSignal = QuestionLoader().apply {
            bind(data, questionsProvider)
        },
        dialog = ConfirmDialogHelper().apply {
            bind(
                viewModelScope = viewModelScope,
                action = { loadingState.value = true; data.onDialogHandled() },
                dismiss = { loadingState.value = false; data.onDialogHandled() }
            )
        },
        isExamAvailable = data.isExamAvailable(data.examDate().value),
        isExamNotSet = data.examDate().value == null,
        isExamExpired = data.examDate().value.let { it != null && it.isBefore(LocalDate.now()) },
        selectedDate = MutableStateFlow(value = null)
    )

    /**
     * Runs after progressInfoState is initialized because it comes later in the class body. Each
     * true value from refreshRequested posts Unit to refreshEvent, false values are ignored, and
     * collection lasts until viewModelScope is cancelled.
     */
    init {
        viewModelScope.launch {
            progressInfoState.dailyStreak().refreshRequested().collect { value ->
                if (value) {
                    refreshEvent.value = Unit
                }
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            progressInfoState.snackbarMessages().emit(null)
        }
    }

    /**
     * Picks the text from the current status level and shows it at the bottom for the given
     * duration.
     */
    fun showSnackbar(duration: Long) {
        viewModelScope.launch {
            progressInfoState.snackbarMessages().emit(
                SnackbarMessage(
                    app.getString(
                        when (progressInfoState.status().level()) {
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
}
