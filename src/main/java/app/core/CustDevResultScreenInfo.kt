/*
 * Holds a title and a list of answers for a result screen, with a default built from
 * CustDevAnswer.defaultAnswers().
 */
package app.core

data class CustDevResultScreenInfo(
    val title: String,
    val answers: List<CustDevAnswer>
) {
    companion object {
        val DEFAULT_INFO = CustDevResultScreenInfo(
            title = "How do you like our app?",
            answers = CustDevAnswer.defaultAnswers()
        )
    }
}
