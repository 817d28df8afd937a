/*
 * Holds exam sizes as statics that Java can read. questionsPerTicket asks ExamConfig on every
 * access, while the @JvmField values are fixed when the object is first initialised.
 */
package app.core

/**
 * Fixed sizes of the old exam screens. A ticket holds as many questions as the exam config says.
 */
object TicketConstants {
    @JvmStatic
    val questionsPerTicket: Int
        get() = ExamConfig.ticketSize()

    /** Tickets of the question base. */
    const val TICKETS_COUNT = 40

    /** The exam simulation's time: 20 minutes. */
    @JvmField
    val simulationSeconds = 20 * 60

    /**
     * Read once at object initialisation, so if ExamConfig.ticketSize() later returned a different
     * value, this would keep the first one, unlike questionsPerTicket.
     */
    @JvmField
    val simulationQuestionCount: Int = ExamConfig.ticketSize()

    /** Up to this many mistakes, the exam simulation goes on with extra questions. */
    @JvmField
    val maxRepeatMistakes = 2

    /** The extra questions' answers start after the ticket's own. */
    @JvmField
    val newExamOffset: Int = ExamConfig.ticketSize()

    /** First and last ticket of the ticket range. */
    @JvmField
    val limits: List<Int> = listOf(1, TICKETS_COUNT)
}
