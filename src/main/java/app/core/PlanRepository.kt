/*
 * Contract between the plan screens and the plan store: reads are flows, writes are suspend
 * functions, and each write shows up through the matching flow rather than as a return value.
 * Creating a plan builds on state written first, since updateExamCountdown uses the date stored by
 * saveLastStudyDate together with the current progress, so the date has to be saved before it is
 * called. Today's task in observeReminderSchedule follows what recordWeeklyGoal and
 * recordDailyGoal add, and clearAnswers makes its targets be computed again.
 */
package app.core

import java.util.Date
import kotlinx.coroutines.flow.Flow

/**
 * The learning plan: the exam date the user picked, the plan built from it (start and end date,
 * progress at its start), and today's task. [ProgressRepository] keeps it in the plan preferences.
 */
interface PlanRepository {
    /** Share of the question base answered, while a plan runs; 0 without a plan. */
    val progress: Flow<Float>

    /** A plan is running (it has an end date). */
    fun observeCompleted(): Flow<Boolean>

    /** The plan hint has been shown. */
    fun observeCorrect(): Flow<Boolean>

    /** How many plans were created so far; it changes each time a plan is (re)created. */
    fun observeWrong(): Flow<Int>

    /** End date of the running plan, null without a plan. */
    fun observeAnswered(): Flow<Date?>

    /** The exam date the user picked, null when none is set. */
    fun observeTotal(): Flow<Date?>

    /** Progress the plan expects by today: the progress at its start plus the elapsed share of its span. */
    fun observeStudyStreak(): Flow<Float>

    /** Today's completion info has been shown. */
    fun observeDueCount(): Flow<Boolean>

    /** Share of the question base that was answered when the plan was created. */
    fun observeCompletionRatio(): Flow<Float>

    /**
     * Together with the end date from observeAnswered, this start date bounds the span over which
     * observeStudyStreak measures elapsed time.
     */
    fun observePlanStartDate(): Flow<Date?>

    /** Today's task, recomputed when the day changes or progress is made. */
    fun observeReminderSchedule(): Flow<ResultStatus>

    /** Stores the picked exam date. */
    suspend fun saveLastStudyDate(date: Date)

    /** Creates the plan from the picked exam date, starting today with the current progress. */
    suspend fun updateExamCountdown()

    /** Marks today's completion info as shown. */
    suspend fun markReminderShown()

    /** Adds study time to today's task. */
    suspend fun recordWeeklyGoal(timeSpentSeconds: Int)

    /** Adds answered questions to today's task when no plan runs. */
    suspend fun recordDailyGoal(questionsCompleted: Int)

    /** Marks the plan hint as shown. */
    suspend fun clearCache()

    /** Drops today's computed targets, so they are computed again. */
    suspend fun clearAnswers()

    /** Hides the exam-passed question. */
    suspend fun clearProgress()

    /** The exam-passed question may be shown (set once the plan end has passed). */
    fun examPassedFlow(): Flow<Boolean>
}
