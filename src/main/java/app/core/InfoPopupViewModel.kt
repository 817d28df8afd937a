package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Exposes the streak and plan state for the info popup and logs one analytics event when created.
 */
class InfoPopupViewModel(
    dailyStreakRepository: DayPassedTracker,
    currentDateTime: CurrentDateTime,
    private val learningPlanRepository: PlanRepository,
    statistics: StatisticsRepository
) : ViewModel() {

    val dashboardState: InfoPopupScreenInfo

    init {
        val streakSection = DailyStreakSectionBuilder(
            streakRepository = dailyStreakRepository,
            timeProvider = currentDateTime,
            scope = viewModelScope
        ).build()

        // Each change of the active flag builds fresh use cases bound to viewModelScope. Eager
        // start with a NoPlan seed means a value is present before the first emission.
        val planState: StateFlow<PlanState> = learningPlanRepository.observePlanActive()
            .map { isActive ->
                if (isActive) {
                    val todayAgenda = PlanUseCase(learningPlanRepository, viewModelScope).build()
                    val progress = ProgressViewModel(learningPlanRepository, viewModelScope, statistics).uiState
                    PlanState.Active(todayAgenda, progress)
                } else {
                    val todayAgenda = PlanUseCase(learningPlanRepository, viewModelScope).build()
                    val flow = ExamDateUseCase(learningPlanRepository, viewModelScope).getState()
                    PlanState.NoPlan(todayAgenda, flow)
                }
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, PlanState.NoPlan(PlanUseCase(learningPlanRepository, viewModelScope).build(), ExamDateUseCase(learningPlanRepository, viewModelScope).getState()))

        dashboardState = InfoPopupScreenInfo(
            streakSection = streakSection,
            planState = planState
        )

        // Runs after dashboardState is set. It launches on its own IO scope, not viewModelScope,
        // so clearing the ViewModel does not cancel it.
        reportExamStatus()
    }

    private fun reportExamStatus(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            val rawExam = learningPlanRepository.observeExamDate().first()
            // The exam date and today are both truncated to the day, so the comparisons ignore
            // time of day.
            val examDate = rawExam?.truncateToDay()
            val resultStatus = learningPlanRepository.observeResultStatus().first()
            val testPassed = resultStatus.isReported()
            Analytics.logDailyStreakOpened(
                context = "main",
                hasExamDate = examDate != null,
                examFilling = if (examDate == null) "not_set"
                    else if (examDate.after(Date().truncateToDay())) "inprogress"
                    else if (examDate.before(Date().truncateToDay())) "exam_date_passed"
                    else "exam_date",
                testPassed = testPassed,
                daysLeft = examDate?.let {
                    // The conversion truncates whole days. An exam three days ahead gives 3, a
                    // past one gives a negative count, and no exam date gives 0.
                    val diff = it.time - Date().truncateToDay().time
                    TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt()
                } ?: 0
            )
        }
    }
}
