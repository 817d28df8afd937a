/*
 * Adapts the loaded question base to the old exam forms and answers the old screens' id queries.
 * init stores the provider and the application context, and every other member reads those two
 * fields. Most members return empty or null until init has run. all and findById convert the
 * questions anew on every call.
 */
package app.core

import android.content.Context
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.data.Answer
import org.fenromex.pdd.data.Question
import com.exam.data.questions.questions.Question as BaseQuestion

/**
 * The app's question base (the [QuestionsProvider] loaded from the question database) in the
 * shape the old exam forms read: [Question] with its [Answer]s. A question's id is its ticket
 * number followed by its two-digit place in the ticket (ticket 1, question 5: 105).
 */
object QuestionIndex {
    /**
     * Both fields are set only in init and stay null until then.
     */
    private var provider: QuestionsProvider? = null
    private var appContext: Context? = null

    /** Called once the app starts; the base is loaded here if nothing loaded it yet. */
    fun init(context: Context) {
        val p = (context.applicationContext as ExamApp).questionsProvider.get()
        // Loads only when the base is empty, and the provider is kept either way.
        if (p.getAllQuestions().isEmpty()) p.loadQuestions(false) { Logger.log("questions not loaded", it) }
        provider = p
        appContext = context.applicationContext
    }

    fun all(context: Context): List<Question> {
        // all() runs init itself. The other members do not, so they return empty or null until
        // something calls init.
        if (provider == null) init(context)
        return provider!!.getAllQuestions().map { it.toOld() }
    }

    /** The question base's own question of this id. */
    internal fun base(id: Int): BaseQuestion? = provider?.getAllQuestions()?.firstOrNull { it.id == id }

    /** Questions answered wrong and not right since (the statistics store's failed list). */
    fun hardIds(): IntArray =
        appContext?.let { StatisticsProvider.getInstance(it).repository().getFailedQuestions().toIntArray() } ?: IntArray(0)

    /** Questions not yet answered right, in random order; empty when every one is done. */
    fun notDoneIds(): IntArray {
        // Without init there is no context, so the result is empty.
        val context = appContext ?: return IntArray(0)
        val done = StatisticsProvider.getInstance(context).repository().getSuccessQuestions().toSet()
        // The set makes each done check constant-time, and the shuffle gives a new order on every
        // call.
        return all(context).map { it.questionId }.filter { it !in done }.shuffled().toIntArray()
    }

    /** The app's express-mode knowledge levels. */
    fun express(): ExpressHelper? = appContext?.let {
        ((it as ComponentHolder).generatedComponent() as org.fenromex.pdd.DaggerAppComponent.AppComponentImpl)
            .questionRepositoryProvider.get() as ExpressHelper
    }

    /** null when no question has this id. */
    fun findById(id: Int): Question? =
        provider?.getAllQuestions()?.firstOrNull { it.id == id }?.toOld()

    /**
     * Example: id 105 gives bilet 0 and number 4, both 0-based. With no right answer, rightAnswer
     * is 0, and media keeps only the file name after the last '/'.
     */
    private fun BaseQuestion.toOld() = Question(
        questionId = id,
        text = text,
        comment = comment,
        category = category.toString(),
        rightAnswer = rightAnswers.firstOrNull()?.number ?: 0,
        answers = answers.map { Answer(it.text, it.questionId, it.number, it.mediaPath) }.toTypedArray(),
        media = mediaInfo.mediaPath?.substringAfterLast('/'),
        bilet = id / 100 - 1,
        number = id % 100 - 1,
    )
}
