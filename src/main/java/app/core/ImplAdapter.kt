package app.core

/**
 * Adds no behaviour: wrap returns the very instance it is given.
 */
object ImplAdapter {
    // Exposes the implementation through its interface type.
    fun wrap(impl: SurveyAnswerUploader): SurveyRepository = impl
}
