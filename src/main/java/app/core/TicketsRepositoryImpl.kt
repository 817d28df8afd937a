/*
 * Builds tickets at construction and again on load by sorting all question ids and chunking them.
 * Each ticket observes its stored score and derives a passed flag from it. saveTicketResult maps
 * the 1-based number to the stored index and keeps only a higher score.
 */
package app.core

import kotlinx.coroutines.flow.map

/**
 * Splits the question base, ordered by id, into tickets of [ScanTuning.smallBatch] questions (20,
 * or 32 for Poland); a last, shorter rest is a ticket too. A ticket counts as passed when its best
 * score misses at most [ScanTuning.defaultCount] questions, the rule a ticket test is passed by.
 * Scores are stored under the ticket's zero-based index, the key the old "max score" data
 * migrates to.
 */
class TicketsRepositoryImpl(
    private val questionsProvider: QuestionsProvider,
    private val ticketsDataStorage: TicketPreferences
) : TicketsRepository {

    override var tickets: List<Ticket> = buildTickets()
        private set

    override fun load() {
        tickets = buildTickets()
    }

    override suspend fun saveTicketResult(ticketNumber: Int, score: Int) {
        val index = ticketNumber - 1
        // Writes only a strictly higher score. With 17 stored, a score of 18 is saved, while 17 or
        // anything lower leaves storage unchanged.
        if (score > ticketsDataStorage.getTicket(index)) {
            ticketsDataStorage.setTicket(index, score)
        }
    }

    override suspend fun resetProgress() {
        ticketsDataStorage.clearAll()
    }

    /**
     * With 45 ids and a batch of 20, the tickets hold 20, 20 and 5 questions. The pass threshold
     * uses each ticket's own size, so the last ticket passes at 5 minus defaultCount right
     * answers.
     */
    private fun buildTickets(): List<Ticket> = questionsProvider.getAllQuestions()
        .map { it.id }
        .sorted()
        .chunked(ScanTuning.instance.smallBatch)
        .mapIndexed { index, ids ->
            val score = ticketsDataStorage.observeTicket(index)
            Ticket(
                number = index + 1,
                score = score,
                successfullyPassed = score.map { it >= ids.size - ScanTuning.instance.defaultCount },
                questions = ids
            )
        }
}
