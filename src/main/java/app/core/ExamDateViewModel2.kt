/*
 * Runs an exam-date picker screen over PlanRepository. On creation it saves tomorrow as the date
 * if none is stored, and watches observeWrong to report when a plan gets created. It raises
 * hasDateFlow once a date exists and logs one analytics event with the current exam-date status.
 * The picker reads dates through DefaultDateFlow and saves picks with onDateSelected. Its confirm
 * callback runs updateStatisticsState, which either asks the host to confirm a progress reset or
 * creates the plan at once.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ExamDateViewModel2(
    analyticsFrom: String,
    planRepository: PlanRepository,
    statistics: StatisticsRepository,
) : ViewModel() {

    /**
     * Used only as the analytics "from" value.
     */
    private val selectedDate: String = analyticsFrom
    private val planRepository: PlanRepository = planRepository
    private val dateState = MutableStateFlow<ExamDateState?>(null)
    /**
     * Nulls are filtered, so the initial null and clearDate emit nothing to collectors.
     */
    val dateFlow: Flow<ExamDateState> = dateState.filterNotNull()
    private val hasDateState = MutableStateFlow(false)
    val hasDateFlow: StateFlow<Boolean> = hasDateState.asStateFlow()
    val datePicker: ChooseDateState = ChooseDateState(
        DefaultDateFlow(planRepository.observeTotal()),
        ::onDateSelected,
        { updateStatisticsState(statistics) }
    )

    init {
        viewModelScope.launch(Dispatchers.IO) {
            CoroutineScope(Dispatchers.IO).launch {
                if (planRepository.observeTotal().first() == null) {
                    val fallbackDate = Date().addDuration(TimeUnit.DAYS, 1)
                    planRepository.saveLastStudyDate(fallbackDate)
                }
            }
            // Reset the state once the day count differs from its first value
            val initialDayCount = planRepository.observeWrong().first()
            planRepository.observeWrong().collect { newDayCount ->
                if (newDayCount != initialDayCount) {
                    // Set again on every differing emission, not only the first.
                    dateState.value = ExamDateState.PlanCreated.INSTANCE
                }
            }
        }
        planRepository.observeTotal()
            .onEach { date ->
                if (date != null) {
                    hasDateState.value = true
                }
            }
            .launchIn(viewModelScope)

        trackExamDateStatus()
    }

    // Emits tomorrow's date in place of a missing one
    private class DefaultDateFlow(private val source: Flow<Date?>) : Flow<Date> {
        /**
         * Tomorrow is computed anew for each null the source emits.
         */
        override suspend fun collect(collector: FlowCollector<Date>) {
            source.collect { date ->
                collector.emit(date ?: Date().addDuration(TimeUnit.DAYS, 1))
            }
        }
    }

    private fun onDateSelected(date: Date) {
        CoroutineScope(Dispatchers.IO).launch {
            planRepository.saveLastStudyDate(date)
        }
    }

    /**
     * More than five test results raises the flag, so the host asks about resetting progress first.
     * Five or fewer lowers it and creates the plan from the stored exam date at once.
     */
    private fun updateStatisticsState(statistics: StatisticsRepository) {
        if (statistics.countCompleteTests() > 5) {
            dateState.value = ExamDateState.DateSelected(true)
        } else {
            dateState.value = ExamDateState.DateSelected(false)
            // Only this branch creates the plan without asking the host.
            viewModelScope.launch {
                planRepository.updateExamCountdown()
            }
        }
    }

    private fun trackExamDateStatus() = CoroutineScope(Dispatchers.IO).launch {
        // Cut to start of day so the comparisons with today ignore the time of day.
        val examDate = planRepository.observeTotal().first()?.let(DateUtils::startOfDay)

        val status = when {
            examDate == null -> "not_set"
            examDate.after(DateUtils.startOfDay(Date())) -> "inprogress"
            // A date equal to today's start falls through to "exam_date".
            examDate.before(DateUtils.startOfDay(Date())) -> "exam_date_passed"
            else -> "exam_date"
        }

        val daysRemaining = if (examDate != null) {
            // Both ends are day starts; an exam three days ahead gives 259,200,000 ms, converted
            // to 3, and a past date gives a negative count.
            val diffInMillis = examDate.time - DateUtils.startOfDay(Date()).time
            TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS).toInt()
        } else {
            0
        }

        // isUsingSmartPlans only reflects whether a date is stored.
        Analytics.logPlanDateSelectionOpened(
            from = selectedDate,
            isUsingSmartPlans = examDate != null,
            planStateName = status,
            daysBeforeExam = daysRemaining
        )
    }

    fun clearDate() {
        // Stops the last state from being replayed to a new collector of dateFlow.
        dateState.value = null
    }


    interface Factory {
        fun create(analyticsFrom: String):ExamDateViewModel2
    }
}
