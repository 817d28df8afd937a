/*
 * Every rule except the ticket size is a fixed constant. Ticket size, question count and ticket
 * count all follow ScanTuning.instance.smallBatch, so changing that value changes all three.
 */
package app.core

/**
 * The exam rules of the region. The Russian exam draws [questionCount] questions (one ticket's
 * worth) under a timer for the whole test, with no timer per question; a question may be skipped
 * and come back to before the test ends.
 */
object ExamConfig {

    /** Questions per ticket: the question base is cut into tickets of this size. */
    fun ticketSize(): Int = ScanTuning.instance.smallBatch

    fun questionCount(): Int = ticketSize()

    /** Full tickets in a base of [questionsCount] questions, e.g. 40 questions give 2. */
    fun ticketCount(questionsCount: Int): Int = questionsCount / ticketSize()

    /**
     * With no per-question timer, hasOnlyQuestionTimer is false as well, leaving the whole-test
     * timer as the only one.
     */
    fun hasQuestionTimer(): Boolean = false

    fun hasOnlyQuestionTimer(): Boolean = false

    fun allowsQuestionChange(): Boolean = true

    fun allowsQuestionNavigation(): Boolean = true
}
