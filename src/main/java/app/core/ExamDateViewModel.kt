package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ExamDateViewModel(
    private val analyticsFrom: String,
    private val planRepository: PlanRepository,
    statistics: StatisticsRepository,
) :
    ViewModel() {

    private val messageState = MutableStateFlow<ExamDateState?>(null)
    val uiState = messageState.asStateFlow()

    val screenState = PlanScreenInfo(
        planFlow = PlanUseCase(planRepository, viewModelScope).planFlow(),
        planScore = ScoreUseCase(planRepository, viewModelScope).planScore(),
        progressItems = ProgressViewModel(planRepository, viewModelScope, statistics).progressItems(),
        examDate = ExamDateUseCase(planRepository, viewModelScope).examDate(),
        buyPremiumClicked = ClickableSection(
            false,
            ::setDefaultState
        ).clickable()
    )

    /**
     * Called when the buy premium section is clicked, and puts the BuyPremium message into
     * uiState.
     */
    private fun setDefaultState() {
        messageState.value = ExamDateState.BuyPremium
    }

    // reset the pending message state
    fun clearMessage() {
        messageState.value = null
    }

    // Reports the opened learning plan together with the exam date status
    fun refreshExamDate() = CoroutineScope(Dispatchers.IO).launch {
        // Dates are normalized before comparing, so the status depends only on the calendar day.
        val date = planRepository.examDate().first()?.let { DateUtils.normalizeDate(it) }
        val status = planRepository.planSettings().first().isEnabled()
        Analytics.logLearningPlanOpened(
            analyticsFrom,
            date != null,
            when {
                // Equal normalized dates fall through to "exam_date", meaning the exam is today.
                date == null -> "not_set"
                date.after(DateUtils.normalizeDate(Date())) -> "inprogress"
                date.before(DateUtils.normalizeDate(Date())) -> "exam_date_passed"
                else -> "exam_date"
            },
            status,
            if (date != null) {
                // Whole days from today to the exam, negative once it has passed; TimeUnit
                // truncates, so 36 hours gives 1.
                TimeUnit.DAYS.convert(date.time - DateUtils.normalizeDate(Date()).time, TimeUnit.MILLISECONDS)
                    .toInt()
            } else {
                // Zero is reported when no exam date is set.
                0
            }
        )
    }

    interface ViewModelFactory {
        fun create2(analyticsFrom: String): ExamDateViewModel
    }

}
