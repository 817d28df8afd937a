/*
 * Backs the learning-plan screen by building each screen section from a use case that shares this
 * ViewModel's viewModelScope. It also keeps a single pending message in messageState. Clicking the
 * Veygo section sets that message, and observers receive only non-null values through uiState.
 * Callers must clear the message after handling it. Otherwise setting the same INSTANCE again
 * would not emit, because a StateFlow skips values equal to the current one. refreshExamDate runs
 * on its own IO scope and only reports analytics.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ExamDateViewModel(
    private val analyticsFrom: String,
    private val planRepository: PlanRepository,
    statistics: StatisticsRepository,
) :
    ViewModel() {

    private val messageState = MutableStateFlow<ExamDateState?>(null)
    /**
     * filterNotNull hides the cleared state, so collectors see only real messages.
     */
    val uiState = messageState.filterNotNull()

    val screenState = PlanScreenInfo(
        todayAgendaSectionInfo = PlanUseCase(planRepository, viewModelScope).planFlow(),
        hintSectionInfo = ScoreUseCase(planRepository, viewModelScope).getHintData(),
        progressSectionInfo = ProgressViewModel(planRepository, viewModelScope, statistics).uiState,
        setDateHintSectionInfo = SetDateHintInfo(ExamDateUseCase(planRepository, viewModelScope).state),
        veygoSectionInfo = ClickableSection(
            false,
            ::setDefaultState
        ).clickable
    )

    private fun setDefaultState() {
        // The same singleton is assigned on every click, so it reaches collectors again only if
        // clearMessage ran in between.
        messageState.value = ExamDateState.VeygoSectionClick.INSTANCE
    }

    // reset the pending message state
    fun clearMessage() {
        messageState.value = null
    }

    // Reports the opened learning plan together with the exam date status
    fun refreshExamDate() = CoroutineScope(Dispatchers.IO).launch {
        // Only the first emitted value is taken. A null total means no exam date is set, and a
        // non-null date is normalised to the start of its day before the comparisons.
        val date = planRepository.observeTotal().first()?.let { DateUtils.startOfDay(it) }
        val status = planRepository.observeReminderSchedule().first().isEnabled()
        Analytics.logLearningPlanOpened(
            analyticsFrom,
            date != null,
            when {
                date == null -> "not_set"
                // Both sides are day starts, so a date equal to today falls through to
                // "exam_date".
                date.after(DateUtils.startOfDay(Date())) -> "inprogress"
                date.before(DateUtils.startOfDay(Date())) -> "exam_date_passed"
                else -> "exam_date"
            },
            status,
            if (date != null) {
                // The day count is relative to today's start and truncated. For example, an exam
                // three days ahead gives 259,200,000 ms, which is 3 days, and past dates give
                // negative counts.
                TimeUnit.DAYS.convert(date.time - DateUtils.startOfDay(Date()).time, TimeUnit.MILLISECONDS)
                    .toInt()
            } else {
                0
            }
        )
    }

    interface Factory {
        fun create(analyticsFrom: String): ExamDateViewModel
    }

}
