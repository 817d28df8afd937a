/*
 * Two view models drive quiz screens. PatrolTestViewModel builds every question's UI model once,
 * and all of them derive their visibility and answer marks from three private MutableStateFlows
 * (grades, selected answers, hint toggles) plus the current question, so clicks only mutate those
 * flows and the derived flows re-emit. QuizViewModel holds one ten-question game. The calls run in
 * this order: reset or startGame clears the drawn questions, loadQuestions draws them,
 * onPageChanged(0) launches the opponent coroutine in multiplayer, answer records replies, and
 * setFinished(true) stops the opponent and lets saveProgress store a best score.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import android.app.Application
import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import org.fenromex.pdd.DaggerAppComponent
import org.fenromex.pdd.data.Answer
import org.fenromex.pdd.data.QuizQuestion
import org.fenromex.pdd.data.items.GameMode
import org.fenromex.pdd.data.items.GameResult
import org.fenromex.pdd.data.items.QuizGameAnswer
import org.fenromex.pdd.data.items.QuizMode
import org.fenromex.pdd.data.items.QuizOutcome
import kotlin.math.pow
import kotlin.random.Random

class PatrolTestViewModel(repository: ItemSource, private val appInfo: AppInfo) : ViewModel() {
    private val _feedback = MutableStateFlow<ScreenEvent?>(null)
    val feedbackState: StateFlow<ScreenEvent?> = _feedback.asStateFlow()

    /**
     * A present key means the question was graded, and the value says whether it was right; a
     * missing key means unanswered, which onNextQuestionClicked relies on to find the next
     * question.
     */
    private val answeredCorrect = MutableStateFlow<Map<Int, Boolean>>(emptyMap())
    /**
     * Answer indexes per question in click order; a second click on the same index removes it
     * again.
     */
    private val selectedAnswers = MutableStateFlow<Map<Int, List<Int>>>(emptyMap())
    /**
     * Question indexes whose hint the user toggled on; toggling again removes the index.
     */
    private val bookmarked = MutableStateFlow<List<Int>>(emptyList())

    /**
     * The index is the question's list position and is the key into every map above; submitAnswer
     * and onNextQuestionClicked look up questions[index], so it must stay equal to the position.
     */
    val questions = repository.getTopItems().mapIndexed {
        index, question ->
        val shouldShowHint = combine(answeredCorrect, bookmarked) { answered, bookmark ->
            answered.containsKey(index) || bookmark.contains(index)
        }
        // The hint shows once the question is graded or its index is in bookmarked, so answering
        // reveals it even without a toggle.
        val hintFlow = AnswerHintFlow(shouldShowHint)
        val answers = question.answers.mapIndexed { i, answer ->
            val text = if (appInfo.showCorrectAnswers.value && i == question.correctAnswerIndex) "✅ $answer" else answer
            // The click handler passes only the answer position; submitAnswer grades it against
            // whatever question is current, not against the question this answer was built for.
            Answer2(
                text = text,
                isCorrect = AnswerSelectionEnabledFlow(answeredCorrect, index, i, question, this),
                onClick = { submitAnswer(i) }
            )
        }
        val hintInfo = HintInfo(
            text = question.explanation,
            linkText = question.link,
            visible = hintFlow,
            onClick = { _feedback.value = ScreenEvent.OnLinkClick(question.link) }
        )
        // HintButtonFlow negates the hint flow, so the button is visible exactly while the hint is
        // hidden.
        val hintButtonInfo = HintButtonInfo(
            visible = HintButtonFlow(hintFlow),
            onClick = ::onHintClicked
        )
        // Shown only after a wrong grade; a right grade advances by itself in submitAnswer.
        val nextQuestionButtonInfo = NextQuestionButtonInfo(
            visible = NextQuestionButtonFlow(answeredCorrect, index),
            onClick = ::onNextQuestionClicked
        )
        QuestionSetSource(
            index = index,
            correctAnswerIndex = question.correctAnswerIndex,
            question = question.question,
            answers = answers,
            hintInfo = hintInfo,
            hintButtonInfo = hintButtonInfo,
            nextQuestionButtonInfo = nextQuestionButtonInfo
        )
    }

    /**
     * questions.first() throws if the repository yields no items.
     */
    private val currentQuestion = MutableStateFlow(questions.first())

    val uiState = PatrolTestScreenInfo(
        stripeSectionInfo = StripeSectionInfo(
            questions.map { q ->
                StripeItem(
                    number = q.index + 1,
                    status = QuestionIsCorrectFlow(answeredCorrect, q),
                    highlighted = QuestionIsCurrentFlow(currentQuestion, q),
                    onClick = { onPageChanged(q.index) }
                )
            }
        ),
        questionsInfo = questions.map { it.toDomainModel() },
        currentQuestionIndex = QuestionCurrentIndexFlow(currentQuestion),
        onPageChanged = ::onPageChanged
    )

    /**
     * Example with correctAnswerIndex 2: a first click on 2 stores [2], grades true and advances
     * after 500 ms; a first click on 0 stores [0] and grades false, which shows the next button.
     */
    fun submitAnswer(answerIndex: Int) {
        val index = currentQuestion.value.index
        selectedAnswers.update { selections ->
            if (answeredCorrect.value.containsKey(index)) return@update selections
            val answers = selections[index].orEmpty().toMutableList()
            if (answers.contains(answerIndex)) answers.remove(answerIndex) else answers.add(answerIndex)
            selections.toMutableMap().also { it[index] = answers }
        }
        val lastSelectedAnswer = selectedAnswers.value[index]
        // Only the first selected index is compared; the == true turns a missing selection into
        // false.
        val isCorrect = lastSelectedAnswer
            ?.let { questions[index].correctAnswerIndex == it.firstOrNull() } == true
        answeredCorrect.update { it.toMutableMap().also { m -> m[index] = isCorrect } }
        if (isCorrect) {
            // The delay runs in viewModelScope, so it is dropped if the view model is cleared
            // first.
            viewModelScope.launch {
                delay(500)
                onNextQuestionClicked()
            }
        }
    }

    /**
     * StateFlow keeps its last value for new collectors, so the screen sets null after handling an
     * event to avoid handling it again.
     */
    fun clearFeedback() {
        _feedback.value = null
    }

    /**
     * Toggling the current question's index shows or hides its hint through the combined hint flow
     * before the question is answered.
     */
    private fun onHintClicked() {
        val index = currentQuestion.value.index
        bookmarked.update {
            val list = it.toMutableList()
            if (list.contains(index)) list.remove(index) else list.add(index)
            list
        }
    }

    /**
     * Picks the first ungraded question in list order, not the one after the current. With 0 and 2
     * graded the user is sent back to 1; with grades {0: true, 1: false, 2: true} all set, it
     * emits TestFinished(2, 3).
     */
    private fun onNextQuestionClicked() {
        questions
            .firstOrNull { answeredCorrect.value[it.index] == null }
            ?.let { currentQuestion.value = questions[it.index] }
            ?: run {
                val correctCount = answeredCorrect.value.values.count { it }
                _feedback.value = ScreenEvent.TestFinished(
                    correctAnswers = correctCount,
                    totalQuestions = questions.size
                )
            }
    }

    private fun onPageChanged(index: Int) {
        // questions[index] throws for an index outside the list.
        if (currentQuestion.value.index == index) return
        currentQuestion.value = questions[index]
    }

    private class AnswerHintFlow(
        private val source: Flow<Boolean>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect { isAnswered ->
                collector.emit(isAnswered)
            }
        }
    }

    /**
     * Marks one answer: null for no mark, true for the right answer, false for a wrong pick. With
     * the right index 2 and a wrong pick of 0, answer 0 gets false, answer 2 gets true, and the
     * others get null; after a right grade only answer 2 gets true.
     */
    private class AnswerSelectionEnabledFlow(
        private val source: Flow<Map<Int, Boolean>>,
        private val questionIndex: Int,
        private val answerIndex: Int,
        private val question: PatrolTestQuestion,
        private val parent: PatrolTestViewModel,
    ) : Flow<Boolean?> {
        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            source.collect { answers ->
                val isSelected = when {
                    // Map.contains checks the key, so every answer of an ungraded question stays
                    // unmarked.
                    answers.contains(questionIndex).not() -> null
                    // The key exists here because the previous branch handled its absence.
                    answers[questionIndex]!! -> if (answerIndex == question.correctAnswerIndex) true else null
                    // The selection is read as a snapshot rather than collected; submitAnswer
                    // updates it before the grade, so it is current when this emission fires.
                    parent.selectedAnswers.value[questionIndex]?.contains(answerIndex) == true -> false
                    answerIndex == question.correctAnswerIndex -> true
                    else -> null
                }
                collector.emit(isSelected)
            }
        }
    }

    /**
     * A missing key gives null, which is not false, so the button stays hidden until a wrong
     * grade.
     */
    private class NextQuestionButtonFlow(
        private val source: Flow<Map<Int, Boolean>>,
        private val questionIndex: Int,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect { answers ->
                collector.emit(answers[questionIndex] == false)
            }
        }
    }

    private class HintButtonFlow(
        private val source: Flow<Boolean>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect {
                collector.emit(!it)
            }
        }
    }

    private class QuestionCurrentIndexFlow(
        private val source: Flow<QuestionSetSource>,
    ) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            source.collect {
                collector.emit(it.index)
            }
        }
    }

    /**
     * Emits null while the question is ungraded, otherwise its grade, for the stripe item's
     * status.
     */
    private class QuestionIsCorrectFlow(
        private val answeredCorrect: Flow<Map<Int, Boolean>>,
        private val question: QuestionSetSource,
    ) : Flow<Boolean?> {
        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            answeredCorrect.collect { map ->
                collector.emit(map[question.index])
            }
        }
    }

    /**
     * currentQuestion only ever holds elements of questions, so this is true for the stripe item
     * of the shown question.
     */
    private class QuestionIsCurrentFlow(
        private val currentQuestion: Flow<QuestionSetSource>,
        private val question: QuestionSetSource,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            currentQuestion.collect { current ->
                collector.emit(current == question)
            }
        }
    }
}

/**
 * One quiz game of the old quiz screen (ActivityQuiz): ten random questions of the app's question
 * base, the player's answers and, in multiplayer, a simulated opponent that moves through the same
 * questions at its own pace (there is no match-making server). Positions are question indexes;
 * 10 means past the last question.
 */
class QuizViewModel(application: Application) : AndroidViewModel(application) {

    /** A game's opponent: how many of the ten questions it answers right. */
    class QuizGame(private val opponentRight: Int) {
        /**
         * opponentRight comes from reset as Random.nextInt(4, 11), that is 4 to 10 inclusive.
         */
        fun count(): Int = opponentRight
        fun opponentScore(): Int = opponentRight
    }

    /** Time spent on the current question. */
    class QuizTimer {
        /**
         * The private setter leaves reset() as the only way to restart the clock.
         */
        var startedAt = System.currentTimeMillis()
            private set

        fun reset() {
            startedAt = System.currentTimeMillis()
        }
    }

    var gameMode = GameMode.Single
    var gameResult: GameResult? = null
    /**
     * Neither reset nor startGame touches this value; it keeps whatever a caller last assigned.
     */
    var startTime = 0L
    val timer = QuizTimer()
    /**
     * MutableLiveData.value must be set on the main thread, which holds for the opponent coroutine
     * in viewModelScope and means reset must also be called there.
     */
    val playerPosition = MutableLiveData(0)
    val enemyPosition = MutableLiveData(0)

    /**
     * An empty list tells loadQuestions to draw a new set.
     */
    private var questions: List<QuizQuestion> = emptyList()
    private val gameAnswers = mutableListOf<QuizGameAnswer>()
    /**
     * An opponent with zero right answers until reset draws a real count.
     */
    private var game = QuizGame(0)
    private var page = 0
    private var finished = false
    /**
     * Null means the opponent has not started in this game, which onPageChanged checks before
     * launching one.
     */
    private var opponent: Job? = null

    /** A new game of the chosen [gameMode]. */
    fun startGame() = reset()

    /** Forgets the last game and prepares a new one: new questions and a new opponent. */
    fun reset() {
        // Cancelling first stops the previous game's coroutine from moving enemyPosition after it
        // is reset to 0.
        opponent?.cancel()
        opponent = null
        questions = emptyList()
        gameAnswers.clear()
        game = QuizGame(Random.nextInt(4, 11))
        gameResult = null
        finished = false
        page = 0
        playerPosition.value = 0
        enemyPosition.value = 0
    }

    /** The game's ten questions, drawn from the question base on first use. */
    fun loadQuestions(context: Context): List<QuizQuestion> {
        if (questions.isEmpty()) {
            // The application context must implement ComponentHolder and its component must be
            // this generated type; otherwise the casts throw ClassCastException.
            val graph = (context.applicationContext as ComponentHolder).generatedComponent() as DaggerAppComponent.AppComponentImpl
            // A base with fewer than ten questions yields fewer than ten here. Media paths are
            // kept only for images, and the right answer is the first answer found in
            // rightAnswers, or -1 if none is.
            questions = (graph.examSettingsProvider.get() as QuestionsProvider).getAllQuestions().shuffled().take(10).map { q ->
                QuizQuestion(
                    q.id, q.mediaInfo.mediaPath.takeIf { q.mediaInfo.mediaType == MediaType.Image }, q.text.orEmpty(), q.comment.orEmpty(),
                    q.answers.map { Answer(it.text, it.questionId, it.number, it.mediaPath) },
                    q.answers.indexOfFirst { it in q.rightAnswers },
                )
            }
        }
        // The same list is returned until reset empties it.
        return questions
    }

    fun currentPage(): Int = page

    /** The player reached question [position]; the opponent starts racing with the first one. */
    fun onPageChanged(position: Int) {
        page = position
        // The opponent == null check launches the opponent once per game, even if the player
        // returns to page 0.
        if (position == 0 && gameMode == GameMode.Multiplayer && opponent == null) {
            opponent = viewModelScope.launch {
                // Each of the ten steps waits 3 to 9 seconds, so the opponent finishes in roughly
                // 30 to 90 seconds unless setFinished or reset cancels it.
                while ((enemyPosition.value ?: 0) < 10) {
                    delay(Random.nextLong(OPPONENT_MIN_MS, OPPONENT_MAX_MS))
                    enemyPosition.value = (enemyPosition.value ?: 0) + 1
                }
            }
        }
    }

    /** Records the player's answer [answerIndex] to [question]; true when it is the right one. */
    fun answer(question: QuizQuestion, answerIndex: Int): Boolean {
        // A rightAnswer of -1 never equals a real answer index, so such a question counts as
        // wrong.
        val right = answerIndex == question.rightAnswer
        // Every call appends, so percent and saveProgress count all records, including repeated
        // answers to one question.
        gameAnswers.add(QuizGameAnswer(question, answerIndex, right))
        return right
    }

    fun answers(): List<QuizGameAnswer> = gameAnswers

    fun game(): QuizGame = game

    fun mode(): QuizMode = gameMode

    fun startTime(): Long = startTime

    fun isFinished(): Boolean = finished

    fun setFinished(value: Boolean) {
        finished = value
        // Setting false does not restart a cancelled opponent.
        if (value) opponent?.cancel()
    }

    /** The multiplayer place: first unless the opponent finished before the player. */
    fun winner(): QuizOutcome = if (gameResult == GameResult.LOSER) QuizOutcome.LOSER else QuizOutcome.WINNER

    /**
     * Share of the quiz's players with fewer right answers than this game's, with players taken to
     * answer each question right with probability [PLAYER_RIGHT_CHANCE].
     */
    fun percent(): Int {
        val right = gameAnswers.count { it.right }
        // The sum gives P(X < right) for X ~ Binomial(10, 0.6). For right = 0 the range is empty,
        // giving 0; for right = 7 it is about 0.6177, giving 61; for right = 10 it is 1 - 0.6^10,
        // about 0.994, giving 99, because toInt truncates.
        val below = (0 until right).sumOf { k -> binomial(10, k) * PLAYER_RIGHT_CHANCE.pow(k) * (1 - PLAYER_RIGHT_CHANCE).pow(10 - k) }
        return (below * 100).toInt()
    }

    /** Keeps the best number of right answers of a finished game. */
    fun saveProgress() {
        // Unfinished games are never saved.
        if (!finished) return
        val prefs = getApplication<Application>().defaultPrefs
        val right = gameAnswers.count { it.right }
        // A tie with the stored best writes nothing.
        if (right > prefs.getInt(BEST_KEY, 0)) prefs.edit { putInt(BEST_KEY, right) }
    }

    /**
     * Multiplies (n-k+i)/i for i = 1..k, so binomial(10, 2) = 9/1 * 10/2 = 45, and k = 0 gives
     * 1.0.
     */
    private fun binomial(n: Int, k: Int): Double = (1..k).fold(1.0) { acc, i -> acc * (n - k + i) / i }

    private companion object {
        /**
         * Bounds for Random.nextLong, whose upper bound is exclusive.
         */
        const val OPPONENT_MIN_MS = 3000L
        const val OPPONENT_MAX_MS = 9000L
        const val PLAYER_RIGHT_CHANCE = 0.6
        const val BEST_KEY = "pref_quiz_best_right_answers"
    }
}
