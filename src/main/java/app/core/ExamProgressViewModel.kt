/*
 * Builds the data for a statistics section: a total percentage and three rows for questions,
 * tickets and themes. The question count and the percentage sit in two MutableStateFlows that
 * updateProgress refills from the statistics repository each time its progressFlow emits. Ticket
 * and theme counts come from combining each item's Boolean flow and counting the true values,
 * shared as StateFlows in the given scope. All collection starts in init, so the scope must stay
 * active for the rows to update. Each row click sends a fixed event to onEvent.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlin.math.roundToInt

class ExamProgressViewModel(
    private val questionsProvider: QuestionsProvider,
    private val onEvent: (StatisticsScreenEvent) -> Unit,
    scope: CoroutineScope,
    private val statistics: StatisticsRepository,
    ticketsRepository: TicketsRepository,
    themesRepository: ThemesRepository
) {
    /**
     * Percentage of successful questions, from 0 to 100, shared as totalProgress.
     */
    private val progress = MutableStateFlow(0)
    private val answeredQuestionsCount = MutableStateFlow(0)
    private val screenState: GeneralSectionInfo

    init {
        // ticketsProgress
        val successFlows = ticketsRepository.tickets.map { it.successfullyPassed }
        val intermediateFlowFirst = CombinedTicketsFlow(successFlows.toTypedArray())
        // Eagerly starts collecting at once in scope. The value stays 0 until every ticket flow
        // has emitted, because combine waits for all of its sources.
        val ticketsProgress: StateFlow<Int> = intermediateFlowFirst.stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = 0
        )

        // themesProgress
        val successFlowsTemes = themesRepository.buildThemeGroups().map { it.xAllCompleted }
        val intermediateFlowSecond = CombinedThemesFlow(successFlowsTemes.toTypedArray())
        val themesProgress: StateFlow<Int> = intermediateFlowSecond.stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = 0
        )

        // Fills both counters before progressFlow first emits. The emitted value is ignored, and
        // each emission just re-reads getSuccessQuestions.
        updateProgress()

        statistics.progressFlow
            .onEach {
                updateProgress()
            }
            .launchIn(scope)

        screenState = GeneralSectionInfo(
            totalProgress = progress,
            statisticList = listOf(
                StatsRowInfo(
                    statsTypeString = TextResource.ResourceTextValue(StatsType.questions),
                    progress = answeredQuestionsCount,
                    maxProgress = questionsProvider.getAllQuestions().size,
                    onClick = {
                        onEvent(StatisticsScreenEvent.OpenTests)
                    }
                ),
                StatsRowInfo(
                    statsTypeString = TextResource.ResourceTextValue(StatsType.tickets),
                    progress = ticketsProgress,
                    maxProgress = ticketsRepository.tickets.size,
                    onClick = {
                        onEvent(StatisticsScreenEvent.OpenTestsFromHistory)
                    }
                ),
                StatsRowInfo(
                    statsTypeString = TextResource.ResourceTextValue(StatsType.themes),
                    progress = themesProgress,
                    maxProgress = ThemeLoader.themes.size,
                    onClick = {
                        onEvent(StatisticsScreenEvent.OpenTestsWithTab)
                    }
                )
            ),
            clickableSection = ClickableSection(visible = false, onClick = {
                onEvent(StatisticsScreenEvent.OpenInsurance)
            }).clickable
        )
    }

    private fun updateProgress() {
        val successQuestionsCount = statistics.getSuccessQuestions().size
        answeredQuestionsCount.value = successQuestionsCount
        // Example: 45 successful out of 300 questions gives 0.15 × 100 = 15, and 1 out of 3 gives
        // 33.33, which rounds to 33.
        progress.value =
            ((successQuestionsCount.toFloat() / questionsProvider.getAllQuestions().size.toFloat()) * 100).roundToInt()

    }

    /**
     * Returns the one instance built in init, whose flows keep changing after it is returned.
     */
    fun getScreenState(): GeneralSectionInfo {
        return screenState
    }

    private class CombinedTicketsFlow(private val flows: Array<Flow<Boolean>>) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            // Counts the true values across the latest states, so [true, false, true] emits 2.
            combine(*flows) { values -> values.count { it } }.collect(collector)
        }
    }

    private class CombinedThemesFlow(private val flows: Array<Flow<Boolean>>) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            combine(*flows) { values -> values.count { it } }.collect(collector)
        }
    }
}
