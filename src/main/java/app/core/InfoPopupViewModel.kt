/*
 * Assembles the popup's dashboard from a daily streak section and a plan section, and logs one
 * analytics event when created. The plan section follows the repository's completed flag. Each
 * emission builds fresh plan, progress or exam-date helpers in viewModelScope and wraps them as
 * Active or NoPlan, held in an eagerly shared StateFlow. The logging runs once from init on its
 * own IO scope and reads only the first value of each repository flow.
 */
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

class InfoPopupViewModel(
    dailyStreakRepository: DayPassedTracker,
    currentDateTime: CurrentDateTime,
    private val learningPlanRepository: PlanRepository,
    statistics: StatisticsRepository
) : ViewModel() {

    /**
     * Assigned once in init and never replaced; only the flows inside it emit new values.
     */
    val dashboardState: InfoPopupScreenInfo

    init {
        val streakSection = DailyStreakViewModel(
            dailyStreakRepository = dailyStreakRepository,
            scope = viewModelScope
        ).sectionInfo

        // Until the first flag arrives, readers see the NoPlan value given to stateIn; Eagerly
        // starts collecting at once rather than on the first subscriber.
        val planState: StateFlow<PlanState> = learningPlanRepository.observeCompleted()
            .map { isActive ->
                if (isActive) {
                    val todayAgenda = PlanUseCase(learningPlanRepository, viewModelScope).planFlow()
                    val progress = ProgressViewModel(learningPlanRepository, viewModelScope, statistics).uiState
                    PlanState.Active(todayAgenda, progress)
                } else {
                    val todayAgenda = PlanUseCase(learningPlanRepository, viewModelScope).planFlow()
                    val flow = SetDateHintInfo(ExamDateUseCase(learningPlanRepository, viewModelScope).state)
                    PlanState.NoPlan(todayAgenda, flow)
                }
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, PlanState.NoPlan(PlanUseCase(learningPlanRepository, viewModelScope).planFlow(), SetDateHintInfo(ExamDateUseCase(learningPlanRepository, viewModelScope).state)))

        dashboardState = InfoPopupScreenInfo(
            dailyStreakSectionInfo = streakSection,
            learningPlanType = planState
        )

        reportExamStatus()
    }

    private fun reportExamStatus(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            val rawExam = learningPlanRepository.observeTotal().first()
            val examDate = rawExam?.startOfDay()
            val resultStatus = learningPlanRepository.observeReminderSchedule().first()
            val testPassed = resultStatus.isEnabled()
            Analytics.logDailyStreakOpened(
                from = "main",
                isUsingSmartPlans = examDate != null,
                planStateName = if (examDate == null) "not_set"
                    else if (examDate.after(Date().startOfDay())) "inprogress"
                    else if (examDate.before(Date().startOfDay())) "exam_date_passed"
                    else "exam_date",
                isPlanGoalSatisfied = testPassed,
                daysBeforeExam = examDate?.let {
                    // Days from today's local midnight to the exam's midnight, truncated toward
                    // zero. An exam three days ahead gives 259200000 ms and so 3; a past exam
                    // gives a negative count.
                    val diff = it.time - Date().startOfDay().time
                    TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt()
                } ?: 0
            )
        }
    }
}
