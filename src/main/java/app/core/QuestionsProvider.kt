/*
 * Subclasses fill one shared list while loading and answer lookups by id; the table and column
 * getters name the schema their queries read.
 */
package app.core

import com.exam.data.questions.questions.Question

/**
 * Loads the questions of the region's database ([loadQuestions]) and serves them. The table and
 * column names below are the database's schema; a provider for another layout overrides them.
 */
abstract class QuestionsProvider {

    /**
     * Only subclasses can add to this list, through questionList; outside code gets the read-only
     * List type.
     */
    private val loaded = ArrayList<Question>()

    /** The loaded questions, in database order; providers add to it while loading. */
    protected fun questionList(): MutableList<Question> = loaded

    /**
     * Both getters return the backing list itself, not a copy, so callers see questions added
     * later, in the same order.
     */
    fun getQuestions(): List<Question> = loaded

    fun getAllQuestions(): List<Question> = loaded

    abstract fun getQuestion(id: Int): Question

    /** Whether a question with this id is loaded, so that [getQuestion] can serve it. */
    fun hasQuestion(id: Int): Boolean = loaded.any { it.id == id }

    /** Errors go to [onError]; the questions read before an error stay loaded. */
    abstract fun loadQuestions(hasScroll: Boolean, onError: (Exception) -> Unit)

    /**
     * Defaults for the standard schema; a subclass overrides only the names that differ.
     */
    open fun questionsTable(): String = "questions"
    open fun answersTable(): String = "answers"

    open fun idColumn(): String = "id"
    open fun textColumn(): String = "text"
    open fun imageColumn(): String = "image"
    open fun themeColumn(): String = "theme_id"
    open fun mediaColumn(): String = "media"
    open fun correctAnswerColumn(): String = "correct_answer"
    open fun answerIdColumn(): String = "answer_id"
    open fun questionIdColumn(): String = "question_id"
}
