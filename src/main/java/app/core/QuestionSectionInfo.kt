/*
 * Holds the content of one question section: the question text, its answers, the hint content, and
 * the settings for the hint and next-question buttons. A single DEFAULT sample is built once in
 * the companion. Equality and hashing are written by hand over all five fields in the same order,
 * with 31 as the multiplier.
 */
package app.core

class QuestionSectionInfo(
    val question: String,
    val answers: List<Answer2>,
    val hintInfo: HintInfo,
    val hintButtonInfo: HintButtonInfo,
    val nextQuestionButtonInfo: NextQuestionButtonInfo,
) {
    companion object {
        /**
         * The sample gives the first two answers a null state, the third true and the fourth
         * false.
         */
        val DEFAULT =
            QuestionSectionInfo(
                question = "This is a test question",
                answers = listOf(
                    Answer2("Base answer", StateFactory.create(null)) {},
                    Answer2("Base answer", StateFactory.create(null)) {},
                    Answer2("Correct answer", StateFactory.create(true)) {},
                    Answer2("Incorrect answer", StateFactory.create(false)) {},
                ),
                hintInfo = HintInfo.example,
                hintButtonInfo = HintButtonInfo.default,
                nextQuestionButtonInfo = NextQuestionButtonInfo.default,
            )

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuestionSectionInfo) return false

        if (question != other.question) return false
        // List equality compares elements pairwise in order, so the same answers in a different
        // order make two instances unequal. Each pair of answers is judged by Answer2's own
        // equals.
        if (answers != other.answers) return false
        if (hintInfo != other.hintInfo) return false
        if (hintButtonInfo != other.hintButtonInfo) return false
        if (nextQuestionButtonInfo != other.nextQuestionButtonInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = question.hashCode()
        result = 31 * result + answers.hashCode()
        result = 31 * result + hintInfo.hashCode()
        result = 31 * result + hintButtonInfo.hashCode()
        result = 31 * result + nextQuestionButtonInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuestionSectionInfo(question=$question, answers=$answers, hintInfo=$hintInfo, hintButtonInfo=$hintButtonInfo, nextQuestionButtonInfo=$nextQuestionButtonInfo)"
    }
}
