/*
 * Joins two controllers into one statistics screen state and sends their events into a single
 * nullable StateFlow. Both controllers get ::onEvent as their callback and share viewModelScope,
 * and isBusy is shared with the themes controller and exposed as showTopBarShadow. clearEvent
 * resets the value to null, which matters because a StateFlow drops a value equal to the current
 * one.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StatisticsViewModel(
    questionsProvider: QuestionsProvider,
    statistics: StatisticsRepository,
    ticketsRepository: TicketsRepository,
    themesRepository: ThemesRepository,
) : ViewModel() {

    private val sessionState = MutableStateFlow<StatisticsScreenEvent?>(null)
    val events: StateFlow<StatisticsScreenEvent?> = sessionState.asStateFlow()

    private val isBusy = MutableStateFlow(false)

    private val quizController = ExamProgressViewModel(
        questionsProvider, ::onEvent, viewModelScope, statistics, ticketsRepository, themesRepository
    )
    private val themeController = ThemesViewModel(::onEvent, isBusy, themesRepository, viewModelScope)

    /**
     * The controllers are declared above this property and initialise first, so their flows
     * already exist when this state is built.
     */
    val screenController = StatisticsUiState(
        generalSectionInfo = quizController.getScreenState(),
        themesSectionInfo = themeController.topBarState,
        showTopBarShadow = isBusy,
        onStatsClearClick = { onEvent(StatisticsScreenEvent.ResetStatistics) },
    )

    private fun onEvent(event: StatisticsScreenEvent) {
        sessionState.value = event
    }

    fun clearEvent() {
        sessionState.value = null
    }
}
