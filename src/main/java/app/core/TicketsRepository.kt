package app.core

/**
 * The exam tickets of the current question base and the best result of each.
 */
interface TicketsRepository {
    /** Numbered from 1, in the order of the question ids. */
    val tickets: List<Ticket>

    /** Builds the tickets again from the loaded questions, after the question base changed. */
    fun load()

    /** Keeps the best number of right answers reached in the ticket. */
    suspend fun saveTicketResult(ticketNumber: Int, score: Int)

    /** Forgets every ticket result. */
    suspend fun resetProgress()
}
