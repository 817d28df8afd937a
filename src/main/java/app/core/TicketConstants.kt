package app.core

/**
 * Fixed sizes of the old exam screens. A ticket holds as many questions as the exam config says.
 */
object TicketConstants {
    @JvmStatic
    val questionsPerTicket: Int
        get() = ExamConfig.ticketSize()
}
