/*
 * Implements PlanRepository on top of a preferences store, answer statistics, the question list
 * and a clock. Read methods expose flows for plan progress, a time-based plan ratio and the daily
 * reminder status. Suspend methods write plan dates and daily counters back to the store. The
 * reminder flow rebuilds its status each day through dueCardsStatus, which stores that day's
 * targets the first time it runs, and then schedules or clears local pushes. updateExamCountdown
 * has to run first, because progress and observeStudyStreak stay at 0 until both plan dates are
 * stored.
 */
package app.core

import com.exam.data.services.push.LocalPushScheduler
import com.exam.data.services.push.PushState
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

@OptIn(ExperimentalCoroutinesApi::class)
class ProgressRepository(
    private val storage: PlanPreferencesStore,
    private val statistics: StatisticsRepository,
    private val questionsProvider: QuestionsProvider,
    private val currentDateTime: CurrentDateTime,
    private val localPushScheduler: LocalPushScheduler
) : PlanRepository {

    // Any source change triggers a fresh read of the current plan dates and completion ratio.
    override val progress: Flow<Float>
        get() = merge(
            storage.observePlanStartDate(),
            storage.observePlanEndDate(),
            statistics.progress
        ).map {
            // The merged values have mixed types, so each source is read again here through
            // first() and value instead of using the emitted item. The result stays 0 until both
            // plan dates exist.
            val startDate = storage.observePlanStartDate().first()
            val endDate = storage.observePlanEndDate().first()
            val completion = statistics.progress.value
            if (startDate != null && endDate != null) completion else 0f
        }.distinctUntilChanged()

    override fun observeCompleted(): Flow<Boolean> {
        // Counts as completed as soon as a plan end date is stored.
        return observeAnswered().map { it != null }
    }

    override fun observeCorrect(): Flow<Boolean> {
        return storage.observePlanHintShown()
    }

    override fun observeWrong(): Flow<Int> {
        return storage.observePlanCreateCount()
    }

    override fun observeAnswered(): Flow<Date?> {
        return storage.observePlanEndDate()
    }

    override fun observeTotal(): Flow<Date?> {
        return storage.observeSelectedExamDate()
    }

    /**
     * Adds the share of plan time already elapsed to the progress stored at plan start, then
     * clamps the sum to 0..1. For example, a start ratio of 0.2 with day 5 of a 10-day plan gives
     * 5/10 + 0.2 = 0.7.
     */
    override fun observeStudyStreak(): Flow<Float> {
        return combine(
            storage.observePlanStartProgress(),
            storage.observePlanStartDate(),
            storage.observePlanEndDate(),
            currentDateTime.now,
            transform = { startRatio, startDate, endDate, currentDate ->
                if (startDate == null || endDate == null) {
                    0f
                } else if (currentDate.toMillis() == endDate.toMillis() || currentDate.toMillis() > endDate.toMillis()) {
                    1f
                } else {
                    val deltaEnd = endDate.toMillis() - startDate.toMillis()
                    val deltaNow = currentDate.toMillis() - startDate.toMillis()
                    (deltaNow / deltaEnd.toFloat() + startRatio).coerceIn(0f, 1f)
                }
            }
        ).distinctUntilChanged()
    }

    override fun observeDueCount(): Flow<Boolean> {
        // The date is taken once, when this method is called, so the flow is tied to that moment.
        return storage.observeCompleteInfoShown(Date())
    }

    override fun observeCompletionRatio(): Flow<Float> = storage.observePlanStartProgress()

    override fun observePlanStartDate(): Flow<Date?> = storage.observePlanStartDate()

    override fun observeReminderSchedule(): Flow<ResultStatus> {
        // flatMapLatest restarts the inner merge only when the start of day changes. The inner
        // sources act only as triggers for recomputation.
        return currentDateTime.now
            .map { it.startOfDay() }
            .distinctUntilChanged()
            .flatMapLatest { currentDateTime ->
                merge(
                    statistics.progress,
                    storage.observePlanEndDate(),
                    storage.observeQuestionsAtStart(currentDateTime),
                    storage.observeTargetQuestions(currentDateTime),
                    storage.observeCompleteSeconds(currentDateTime),
                    storage.observeTargetSeconds(currentDateTime)
                ).map {
                    // The emitted item is ignored, and the status is read again from the stored
                    // state.
                    dueCardsStatus(currentDateTime)
                }
            }
            .distinctUntilChanged()
            .onEach { result ->
                val scheduler = localPushScheduler
                // The scheduler is updated only while isEnabled returns false.
                if (!scheduler.isEnabled()) {
                    if (result.isActive()) {
                        // Passes true when questions remain and null otherwise.
                        scheduler.scheduleTodayTaskReminder(if (result.remainingQuestions()) true else null)
                    } else {
                        scheduler.onLearningPlanUnavailable()
                    }
                }
            }
    }

    override suspend fun saveLastStudyDate(date: Date) {
        storage.setSelectedExamDate(date)
    }

    /**
     * Clearing the daily keys first makes the next dueCardsStatus call compute fresh targets. The
     * current progress and time become the plan start, and the exam date becomes the plan end.
     */
    override suspend fun updateExamCountdown() {
        storage.clearDailyTaskKeys()
        val completionRatio = statistics.progress.value
        storage.setPlanStartProgress(completionRatio)
        storage.setPlanStartDate(currentDateTime.now.value)
        storage.copyExamDateToPlanEnd()
        Analytics.incrementPlanSetupCount()
        // Counts the whole days from the start of today to the start of the end date, so an end
        // date three days ahead gives 3. With no end date the result is 0.
        val remainingDays = observeAnswered().first()
            ?.startOfDay()
            ?.let { TimeUnit.DAYS.convert(it.time - Date().startOfDay().time, TimeUnit.MILLISECONDS).toInt() }
            ?: 0
        Analytics.setPlanGoalDaysFirstTime(remainingDays)
    }

    override suspend fun markReminderShown() {
        storage.markCompleteInfoShown(Date())
    }

    override suspend fun recordWeeklyGoal(
        timeSpentSeconds: Int
    ) {
        // Adds the time to the bucket for the current time, and dueCardsStatus later reads that
        // bucket by start of day.
        storage.addCompleteSeconds(currentDateTime.now.value, timeSpentSeconds)
    }

    override suspend fun recordDailyGoal(
        questionsCompleted: Int
    ) {
        // Feeds the counter that dueCardsStatus reads when no plan end date exists.
        storage.addNoPlanCompleteQuestions(currentDateTime.now.value, questionsCompleted)
    }

    override suspend fun clearCache() {
        storage.markPlanHintShown()
    }

    override suspend fun clearAnswers() {
        storage.clearDailyTaskKeys()
    }

    override suspend fun clearProgress() {
        storage.setCanShowExamPassed(false)
    }

    override fun examPassedFlow(): Flow<Boolean> = storage.planFlow

    /**
     * Chooses between three cases: no plan, plan already over, or an active plan. The active case
     * either reuses today's stored targets or computes and stores them.
     */
    private suspend fun dueCardsStatus(
        startOfDay: Date
    ): ResultStatus {
        val endDate = storage.observePlanEndDate().first()
        // Without a plan the targets are fixed at 20 questions and 300 seconds.
        if (endDate == null) {
            val completedQuestions = storage.observeNoPlanCompleteQuestions(Date()).first()
            val completedSeconds = storage.observeCompleteSeconds(startOfDay).first() ?: 0
            return ResultStatus(
                completedQuestions = completedQuestions,
                estimatedQuestions = 20,
                completedSeconds = completedSeconds,
                targetSeconds = 300,
                statusUnknown = false
            )
        }
        // Once the end date has passed, every count is zero and the exam-passed flag is set.
        if (Date().toMillis() > endDate.toMillis()) {
            storage.setCanShowExamPassed(true)
            return ResultStatus(
                completedQuestions = 0,
                estimatedQuestions = 0,
                completedSeconds = 0,
                targetSeconds = 0,
                statusUnknown = false
            )
        }
        val questionsAtStart = storage.observeQuestionsAtStart(startOfDay).first() ?: 0
        // Today's answered count is the current success total minus the total saved at the start
        // of the day, and it never goes below 0.
        val completedQuestions = (statistics.getSuccessQuestions().size - questionsAtStart).coerceAtLeast(0)
        val completedSeconds = storage.observeCompleteSeconds(startOfDay).first()
        val estimatedQuestions = storage.observeTargetQuestions(startOfDay).first()
        val targetSeconds = storage.observeTargetSeconds(startOfDay).first()
        // Targets already stored for today are reused, so they stay fixed for the rest of the day.
        if (estimatedQuestions != null && targetSeconds != null) {
            return ResultStatus(
                completedQuestions = completedQuestions,
                estimatedQuestions = estimatedQuestions,
                completedSeconds = completedSeconds ?: 0,
                targetSeconds = targetSeconds,
                statusUnknown = true
            )
        }
        // Spreads the questions still unanswered over the days left, using at least 1 day. For
        // example, 300 questions over 10 days gives 30 per day.
        val days = TimeUnit.MILLISECONDS.toDays(endDate.toMillis() - startOfDay.toMillis())
        val remaining = questionsProvider.getQuestions().size - statistics.getSuccessQuestions().size
        val dailyQuestions = remaining / days.coerceAtLeast(1).toInt()
        storage.setTargetQuestions(startOfDay, dailyQuestions)
        // Saves today's starting success count, so that later calls can measure today's progress
        // against it.
        storage.setQuestionsAtStart(startOfDay, statistics.getSuccessQuestions().size)
        // The value is in minutes. For example, 30 questions falls in the else branch, giving 30 ×
        // 0.4 = 12 minutes. Above 50 questions the value is capped at 20.
        val seconds = when {
            dailyQuestions <= 10 -> dailyQuestions * 0.6f
            dailyQuestions <= 20 -> dailyQuestions * 0.5f
            dailyQuestions > 50 -> 20f
            else -> dailyQuestions * 0.4f
        }
        // The value is rounded up to whole minutes and stored as seconds, so 12 minutes becomes
        // 720.
        val targetMinutes = ceil(seconds).toInt()
        storage.setTargetSeconds(startOfDay, targetMinutes * 60)
        return ResultStatus(
            completedQuestions = 0,
            estimatedQuestions = dailyQuestions,
            completedSeconds = 0,
            targetSeconds = targetMinutes * 60,
            statusUnknown = true
        )
    }
}
