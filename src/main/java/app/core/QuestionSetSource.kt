package app.core

/**
 * A patrol test question as the view model builds it: its place in the test, the right answer
 * and the screen parts of the question.
 */
data class QuestionSetSource(
    val index: Int,
    val correctAnswerIndex: Int,
    val question: String,
    val answers: List<Answer2>,
    val hintInfo: HintInfo,
    val hintButtonInfo: HintButtonInfo,
    val nextQuestionButtonInfo: NextQuestionButtonInfo,
)
