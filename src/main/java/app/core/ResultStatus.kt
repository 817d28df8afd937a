package app.core

/**
 * Today's learning-plan task: questions answered and due, seconds studied and due.
 * [statusUnknown] is true while a plan with daily targets runs; it is false without a plan (fixed
 * defaults of 20 questions and 300 seconds) and once the plan end has passed (all zero).
 */
data class ResultStatus(
    val completedQuestions: Int,
    val estimatedQuestions: Int,
    val completedSeconds: Int,
    val targetSeconds: Int,
    val statusUnknown: Boolean,
) {
    /** A plan with daily targets is running. */
    fun isActive(): Boolean = statusUnknown

    /** Some of today's target questions are still to be answered. */
    fun remainingQuestions(): Boolean = completedQuestions < estimatedQuestions

    /** Today's goal is reached: both the question target and the study-time target are met. */
    fun isEnabled(): Boolean = completedQuestions >= estimatedQuestions && completedSeconds >= targetSeconds

    /** Questions still to answer today; 0 once the question target is met. */
    val pendingCount: Int get() = (estimatedQuestions - completedQuestions).coerceAtLeast(0)

    /** Whole minutes still to study today, rounded up; 0 once the time target is met. */
    val remainingCount: Int get() = ((targetSeconds - completedSeconds).coerceAtLeast(0) + 59) / 60
}
