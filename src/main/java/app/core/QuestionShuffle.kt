/*
 * Each branch assigns a new list made by shuffled(), so the old list object keeps its order for
 * anyone still holding it. Lists of zero or one answer come out unchanged.
 */
package app.core

import com.exam.data.questions.questions.PlQuestion
import com.exam.data.questions.questions.Question
import com.exam.data.questions.questions.RuQuestion
import com.exam.data.questions.questions.UkQuestion

/**
 * Puts the question's answers in a new random order, in place. Only the question kinds whose
 * answers can be replaced (Russia, UK, Poland) are shuffled; the others keep their order. Right
 * answers are matched by value, so scoring does not change.
 */
fun Question.shuffleAnswers() {
    when (this) {
        is RuQuestion -> answers = answers.shuffled()
        is UkQuestion -> answers = answers.shuffled()
        is PlQuestion -> answers = answers.shuffled()
        else -> Unit
    }
}
