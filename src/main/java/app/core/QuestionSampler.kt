/*
 * Keeps a fixed list of PlQuestion taken when from() runs, so questions added to the provider
 * later are never drawn. Each draw filters that list again by set and score, then picks one at
 * random; for example firstSetId(2) draws among the non-advanced questions whose score is 2.
 */
package app.core

import com.exam.data.questions.questions.PlQuestion
import kotlin.random.Random

/**
 * Draws random question ids from the two Polish exam sets: the first set holds the basic questions,
 * the second the specialist ones (isAdvancedQuestion). A level is the question's score, 1 to 3.
 */
class QuestionSampler private constructor(private val questions: List<PlQuestion>) {

    /** Id of a random basic question worth [level] points. */
    fun firstSetId(level: Int): Int = pick(advanced = false, level = level)

    /** Id of a random specialist question worth [level] points. */
    fun secondSetId(level: Int): Int = pick(advanced = true, level = level)

    // random throws NoSuchElementException when no question of the set has this score.
    private fun pick(advanced: Boolean, level: Int): Int =
        questions.filter { it.isAdvancedQuestion == advanced && it.score == level }.random(Random).id

    /**
     * The constructor is private, so this is the only way to build a sampler.
     */
    companion object {
        /** Only PlQuestion carries a score and a set, so other questions are left out. */
        fun from(questionsProvider: QuestionsProvider): QuestionSampler =
            QuestionSampler(questionsProvider.getQuestions().filterIsInstance<PlQuestion>())
    }
}
