/*
 * Holds two progress fractions; DEFAULT sets them to 0.5 and 0.1.
 */
package app.core

data class QuestionsStripeInfo(
    val userProgress: Float,
    val enemyProgress: Float,
) {
    companion object {
        val DEFAULT = QuestionsStripeInfo(0.5f, 0.1f)
    }
}
