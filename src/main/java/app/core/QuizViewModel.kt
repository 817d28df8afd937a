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

class PatrolTestViewModel(repository: ItemSource, private val appInfo: AppInfo) : ViewModel() {
    private val _feedback = MutableStateFlow<ScreenEvent?>(null)
    val feedbackState: StateFlow<ScreenEvent?> = _feedback.asStateFlow()

    private val answeredCorrect = MutableStateFlow<Map<Int, Boolean>>(emptyMap())
    private val selectedAnswers = MutableStateFlow<Map<Int, List<Int>>>(emptyMap())
    private val bookmarked = MutableStateFlow<List<Int>>(emptyList())

    val questions = repository.getTopItems().mapIndexed {
        index, question ->
        val shouldShowHint = combine(answeredCorrect, bookmarked) { answered, bookmark ->
            answered.containsKey(index) || bookmark.contains(index)
        }
        val hintFlow = AnswerHintFlow(shouldShowHint)
        val answers = question.answers.mapIndexed { i, answer ->
            val text = if (appInfo.showCorrectAnswers.value && i == question.correctAnswerIndex) "✅ $answer" else answer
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
        val hintButtonInfo = HintButtonInfo(
            visible = HintButtonFlow(hintFlow),
            onClick = ::onHintClicked
        )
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
     * The repository must supply at least one question, because first() throws on an empty list.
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

    fun submitAnswer(answerIndex: Int) {
        val index = currentQuestion.value.index
        selectedAnswers.update { selections ->
            if (answeredCorrect.value.containsKey(index)) return@update selections
            val answers = selections[index].orEmpty().toMutableList()
            if (answers.contains(answerIndex)) answers.remove(answerIndex) else answers.add(answerIndex)
            selections.toMutableMap().also { it[index] = answers }
        }
        val lastSelectedAnswer = selectedAnswers.value[index]
        val isCorrect = lastSelectedAnswer
            ?.let { questions[index].correctAnswerIndex == it.firstOrNull() } == true
        answeredCorrect.update { it.toMutableMap().also { m -> m[index] = isCorrect } }
        if (isCorrect) {
            // Correct answers advance automatically after half a second. Wrong ones wait for the
            // next-question button.
            viewModelScope.launch {
                delay(500)
                onNextQuestionClicked()
            }
        }
    }

    fun clearFeedback() {
        _feedback.value = null
    }

    private fun onHintClicked() {
        val index = currentQuestion.value.index
        bookmarked.update {
            val list = it.toMutableList()
            if (list.contains(index)) list.remove(index) else list.add(index)
            list
        }
    }

    private fun onNextQuestionClicked() {
        // Picks the first unanswered question in list order, not the one after the current
        // question, so earlier skipped questions come back first.
        questions
            .firstOrNull { answeredCorrect.value[it.index] == null }
            ?.let { currentQuestion.value = questions[it.index] }
            ?: run {
                // With 5 questions answered as 3 correct and 2 wrong, this emits TestFinished(3,
                // 5).
                val correctCount = answeredCorrect.value.values.count { it }
                _feedback.value = ScreenEvent.TestFinished(
                    correctAnswers = correctCount,
                    totalQuestions = questions.size
                )
            }
    }

    private fun onPageChanged(index: Int) {
        if (currentQuestion.value.index == index) return
        // An index outside the questions list throws.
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

    private class AnswerSelectionEnabledFlow(
        private val source: Flow<Map<Int, Boolean>>,
        private val questionIndex: Int,
        private val answerIndex: Int,
        private val question: PatrolTestQuestion,
        private val parent: PatrolTestViewModel,
    ) : Flow<Boolean?> {
        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            // selectedAnswers is updated before answeredCorrect in submitAnswer, so when this map
            // emits, the selection read here is already current. States: null while unanswered;
            // after a correct answer only the correct option is true; after a wrong one, selected
            // options are false, the correct one true, the rest null.
            source.collect { answers ->
                val isSelected = when {
                    answers.contains(questionIndex).not() -> null
                    // The branch above guarantees the key is present.
                    answers[questionIndex]!! -> if (answerIndex == question.correctAnswerIndex) true else null
                    parent.selectedAnswers.value[questionIndex]?.contains(answerIndex) == true -> false
                    answerIndex == question.correctAnswerIndex -> true
                    else -> null
                }
                collector.emit(isSelected)
            }
        }
    }

    /**
     * The button shows only after a wrong answer. A correct answer advances on its own.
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

    /**
     * The bookmark button is shown only while the hint is hidden.
     */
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
