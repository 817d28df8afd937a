/*
 * Returns this cast to QuizManager, throwing ClassCastException when a subclass is not one.
 */
package app.core

abstract class QuizHost {

    fun getQuizManager(): QuizManager {
        return this as QuizManager
    }

}
