/*
 * A label with its own tap action. defaultAnswers builds three fixed labels whose actions are
 * empty lambdas, as a new list on each call.
 */
package app.core

/**
 * One tappable answer of the cust-dev (user research) banner shown over the result screen.
 */
data class CustDevAnswer(
    val text: String,
    val onClick: () -> Unit,
) {
    companion object {
        /** Sample answers for the default screen; tapping them does nothing. */
        fun defaultAnswers(): List<CustDevAnswer> = listOf(
            CustDevAnswer("I like it") {},
            CustDevAnswer("It's okay") {},
            CustDevAnswer("I don't like it") {},
        )
    }
}
