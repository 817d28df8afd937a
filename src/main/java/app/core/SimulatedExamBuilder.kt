/*
 * Cuts the question base into tickets and takes each position's question from a ticket chosen by
 * the injected Random, so a seeded Random repeats the exam.
 */
package app.core

import android.content.Context
import com.exam.data.questions.questions.Question
import kotlin.random.Random

/**
 * Builds a simulated exam the way the real one is drawn: question N of the exam is question N of
 * a randomly chosen ticket, for each position of a ticket ([ExamConfig.questionCount]). Tickets are
 * the question base ordered by id and cut into [ExamConfig.ticketSize] pieces, as in the tickets
 * list; a short last ticket is only drawn for the positions it has.
 */
class SimulatedExamBuilder(private val random: Random = Random.Default) {

    fun buildQuestions(context: Context, questionsProvider: QuestionsProvider): List<Question> {
        val tickets = questionsProvider.getAllQuestions()
            .sortedBy { it.id }
            .chunked(ExamConfig.ticketSize())
        // No questions means no tickets and an empty exam.
        if (tickets.isEmpty()) return emptyList()

        // Example: 25 questions and ticket size 10 give tickets of 10, 10 and 5. Positions 5 to 9
        // draw from the first two tickets only, and a position no ticket reaches is left out.
        return (0 until ExamConfig.questionCount()).mapNotNull { position ->
            tickets.filter { it.size > position }
                .takeIf { it.isNotEmpty() }
                ?.random(random)
                ?.get(position)
        }
    }

    companion object {
        val instance: SimulatedExamBuilder by lazy { SimulatedExamBuilder() }
    }
}
