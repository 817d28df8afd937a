/*
 * Splits a 1-based question id into a ticket and a position by integer arithmetic.
 */
package app.core

/**
 * Turns a question id into its ticket and its place in the ticket, both 1-based, or -1 when the id
 * is not a question number. KoAP hints exist only for the Russian question base, whose ids run
 * ticket by ticket, 20 questions to a ticket (id 21 is ticket 2, question 1).
 */
object KoapCodeMapper {
    private const val TICKET_SIZE = 20

    @JvmStatic
    fun getTicketNumber(questionNumber: Int): Int {
        if (questionNumber < 1) return -1
        // Id 20 gives 19 / 20 + 1 = 1 and id 40 gives 2, so the last question stays in its ticket.
        return (questionNumber - 1) / TICKET_SIZE + 1
    }

    @JvmStatic
    fun getQuestionNumber(questionNumber: Int, ticketSize: Int): Int {
        if (questionNumber < 1 || ticketSize < 1) return -1
        // Id 45 with size 20 gives 44 % 20 + 1 = 5; id 40 gives 20, not 0.
        return (questionNumber - 1) % ticketSize + 1
    }
}
