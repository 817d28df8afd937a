/*
 * Loads exam questions and their answers from a database into an ordered list and a lookup keyed
 * by a computed question number. loadQuestions groups every answer row by question id first, then
 * builds one RuQuestion per question row, attaching that question's answers, the answers matching
 * its correct-answer value, a theme from ScoreMapper and optional image media. Each load clears
 * both collections before refilling them, and any exception is handed to onError. The companion
 * object offers static lookups through QuestionIndex, related questions from another ticket, and
 * fine questions read as JSON from an asset.
 */
package app.core

import android.content.Context
import android.util.SparseArray
import com.exam.data.questions.Answer
import com.exam.data.questions.MediaInfo
import com.exam.data.questions.questions.Question
import com.exam.data.questions.questions.RuQuestion
import kotlin.math.ceil
import org.fenromex.pdd.data.items.KoapQuestionItem
import org.fenromex.pdd.data.items.KoapTest

open class QuestionRepository(
    private val dbHelper: DatabaseHelper
) : QuestionsProvider() {

    private val questions = SparseArray<Question>()

    /**
     * The JvmName keeps this method from clashing with the setContext setter that the JVM
     * generates for the lateinit context property.
     */
    @JvmName("applyContext") fun setContext(ctx: Context) {
        this.context = ctx
    }

    /**
     * Expects the computed number from computeNumber, not the raw database id, because that number
     * is the key used when questions are stored.
     */
    override fun getQuestion(id: Int): Question = questions[id]

    override fun loadQuestions(
        hasScroll: Boolean,
        onError: (Exception) -> Unit
    ) {
        // A new import (a state change) replaces the questions loaded before.
        questionList().clear(); questions.clear()
        try {
            // Load answers first
            val answersCursor = dbHelper.query("select * from ${answersTable()}")
            // Maps each question id to all of its answer rows, so the question pass below can
            // attach a question's answers by looking up its id.
            val answers = hashMapOf<Int, MutableList<Answer>>()
            while (answersCursor.moveToNext()) {
                val text = answersCursor.getStringColumn(textColumn())!!
                val correctLong = answersCursor.getIntColumn(answerIdColumn())
                val questionId = answersCursor.getIntColumn(questionIdColumn())
                val answer = Answer(text, questionId, correctLong, null)
                if (!answers.containsKey(questionId)) {
                    answers[questionId] = mutableListOf(answer)
                } else {
                    answers[questionId]!!.add(answer)
                }
            }
            answersCursor.close()

            // Load questions
            val questionsCursor = dbHelper.query("select * from ${questionsTable()}")
            while (questionsCursor.moveToNext()) {
                val id = questionsCursor.getIntColumn(idColumn())
                val text = questionsCursor.getStringColumn(textColumn())!!
                val imageName = questionsCursor.getStringColumn(imageColumn())
                val themeId = questionsCursor.getIntColumn(themeColumn())
                val ticketNum = themeId
                val theme = ScoreMapper.ThemeIdMapper.mapTheme(ticketNum, hasScroll)
                // Every question row needs at least one answer row with its id in the answers
                // table, because this lookup is asserted non-null.
                val answerList = answers[id]!!
                val explanation = questionsCursor.getStringColumn(mediaColumn())
                val correctAnswerId = questionsCursor.getIntColumn(correctAnswerColumn())
                val number = computeNumber(id)
                // Keeps the answers whose number equals the question's correct-answer column. The
                // result is a list, so several matches or none pass through as they are.
                val correctAnswer = answerList.filter { it.number == correctAnswerId }

                // Only a media value ending in ".jpg" becomes an image, at the path images/<name>;
                // any other value or null gives MediaType.None.
                val mediaInfo = if (explanation != null && explanation.endsWith(".jpg")) {
                    MediaInfo(MediaType.Image, "images/$explanation")
                } else {
                    MediaInfo(MediaType.None, null)
                }

                val question = RuQuestion(
                    id = number,
                    text = text,
                    comment = imageName,
                    category = theme,
                    rightAnswers = correctAnswer,
                    answers = answerList,
                    mediaInfo = mediaInfo
                )
                questionList().add(question)
                questions.put(question.id, question)
            }
            questionsCursor.close()
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * Turns a running id into ticket and place, 20 per ticket. For 45, the ticket is ceil(2.25) =
     * 3 and the place is 5, giving "3" + "05" = 305. For 40, the remainder 0 is read as place 20,
     * giving "2" + "20" = 220.
     */
    fun computeNumber(i: Int): Int {
        val ceil = ceil(i.toFloat() / 20).toInt()
        val num = i % 20
        val str = ceil.toString() +
                (if (num == 0) 20 else num).toString().padStart(2, '0')
        val toInt = str.toInt()
        return toInt
    }

    /**
     * Must be set through applyContext/setContext before it is read, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    companion object {
        /** The question of this id in the old forms' shape; null when there is none. */
        @JvmStatic
        fun getQuestion(id: Int): org.fenromex.pdd.data.Question? = QuestionIndex.findById(id)

        /**
         * The extra questions an exam simulation adds for a mistake: the five questions of the
         * same block (places 1-5, 6-10, 11-15, 16-20) in another ticket, picked at random.
         */
        /** The hard questions run: those answered wrong and not right since. */
        @JvmStatic
        fun getHardQuestions(): IntArray = QuestionIndex.hardIds()

        /** The marathon: every question not yet answered right, in random order. */
        @JvmStatic
        fun getMarathonQuestions(): IntArray = QuestionIndex.notDoneIds()

        /**
         * Reads the id in computeNumber's form. For 305, the ticket is 3 and the block is (5 - 1)
         * / 5 = 0. A random other ticket, say 7, yields 701 to 705, and ids that QuestionIndex
         * does not know are dropped.
         */
        @JvmStatic
        fun getRelatedIds(questionId: Int): ArrayList<Int> {
            val ticket = questionId / 100
            val block = (questionId % 100 - 1) / 5
            val others = (1..TicketConstants.TICKETS_COUNT).filter { it != ticket }
            val other = others.random()
            return (1..5).map { other * 100 + block * 5 + it }
                .filter { QuestionIndex.findById(it) != null }
                .toCollection(ArrayList())
        }

        /**
         * The patrol-stop (DPS) test's questions: the fines of assets/other/Fines, in their order;
         * null when the asset cannot be read.
         */
        @JvmStatic
        fun getDpsTestQuestions(context: Context): ArrayList<KoapQuestionItem>? = try {
            // The asset is parsed as JSON into a KoapTest, and its items are copied into a new
            // ArrayList in their asset order. use closes the reader even when parsing throws.
            context.assets.open("other/Fines").reader().use {
                com.google.gson.Gson().fromJson(it, KoapTest::class.java).koapQuestionItems.toCollection(ArrayList())
            }
        } catch (e: java.io.IOException) {
            // Only an IOException while opening or reading the asset gives null.
            null
        }
    }
}
