/*
 * Builds LearningPlanState snapshots for the older plan screen from PlanRepository flows, blocking
 * until each flow gives its first value. createPlanState also refreshes examDate and kind, which
 * the data object exposes. A snapshot and data therefore change together at construction and on
 * every reload.
 */
package org.fenromex.pdd.ui.screens.learningplan

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.FeedbackLevel
import app.core.LearningPlanState
import app.core.LicenseManager
import app.core.PlanData
import app.core.PlanKind
import app.core.PlanRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDate

/**
 * The older learning plan screen's view model, on the current plan repository. Each state is a
 * snapshot of the repository; reload() takes a new one.
 */
class LearningPlanScreenViewModel(
    private val planRepository: PlanRepository,
    private val licenseManager: LicenseManager,
) : ViewModel() {

    private val examDate = MutableLiveData<LocalDate?>()
    private var kind = PlanKind.Default

    /**
     * Reads examDate and kind at call time, so callers see the values from the latest
     * createPlanState without needing a new object.
     */
    val data: PlanData = object : PlanData {
        override fun examDate(): LiveData<LocalDate?> = examDate
        override fun planKind(): PlanKind = kind
    }

    /**
     * Built during construction, so creating the view model already waits on the repository flows.
     */
    private val state = mutableStateOf(createPlanState(allAnswered = false))
    val planState: LearningPlanState get() = state.value

    /** The current plan has no dialog of its own, so this stays unset. */
    val showDialogLive: LiveData<Boolean> = MutableLiveData()

    fun isPremium(): Boolean = licenseManager.hasProAccess()

    fun reload() {
        // Only allAnswered carries over from the old progress; everything else is rebuilt from the
        // repository.
        state.value = createPlanState(allAnswered = planState.progress().allAnswered)
    }

    fun onProgressStateClick() {
        planState.hintShown.value = true
    }

    fun onClosePopupClick() {
        planState.hintShown.value = false
    }

    /**
     * Ok while progress is at least what the plan expects by today; behind it, Warning when
     * today's task is done, else Alert.
     */
    private fun createPlanState(allAnswered: Boolean): LearningPlanState = runBlocking {
        val running = planRepository.observeCompleted().first()
        val progress = planRepository.progress.first()
        val level = when {
            // With a running plan, progress 12 and observeStudyStreak 15, the plan is behind. The
            // level is then Warning if observeReminderSchedule is enabled and Alert if not. With
            // progress 15, or no running plan, the level is Ok.
            !running || progress >= planRepository.observeStudyStreak().first() -> FeedbackLevel.Ok
            planRepository.observeReminderSchedule().first().isEnabled() -> FeedbackLevel.Warning
            else -> FeedbackLevel.Alert
        }
        // A null from observeTotal leaves examDate null; otherwise the value is converted with
        // fromDateFields.
        examDate.value = planRepository.observeTotal().first()?.let { LocalDate.fromDateFields(it) }
        kind = if (running) PlanKind.Scheduled else PlanKind.Default
        LearningPlanState(
            generated = mutableStateOf(running),
            progress = LearningPlanState.Progress(progress).apply { setAllAnswered(allAnswered) },
            feedback = LearningPlanState.Feedback(level),
        )
    }
}
