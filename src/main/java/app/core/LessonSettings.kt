/*
 * Gives a constant lesson size of 20 questions, the same on every call.
 */
package app.core

/** The size of a lesson of the older main menu's progress. */
object LessonSettings {
    fun getQuestionsPerLesson(): Int = 20
}
