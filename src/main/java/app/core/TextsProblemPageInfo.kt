/*
 * Holds a problem-report page's title, its answer choices each paired with a callback, and a close
 * callback.
 */
package app.core

data class TextsProblemPageInfo(val title: String,
                                val answers: List<Pair<String, () -> Unit>>,
                                val onCloseClick: () -> Unit) {
    companion object {
        /**
         * Each of the four labels is paired with an empty lambda, so picking any answer does
         * nothing.
         */
        val DEFAULT = TextsProblemPageInfo(
            title = "Problem with the content of the question or hint",
            answers = listOf(
                "The question is incomprehensible",
                "There is a mistake in the answer.",
                "The hint is incomprehensible",
                "Other"
            ).map { it to {} },
            onCloseClick = {}
        )
    }
}
