package app.core

/**
 * What the user has done on one question so far; the question timer stops once it is answered.
 */
class QuestionUserInputInfo(
    var isAnswered: Boolean = false,
)
