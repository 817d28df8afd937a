/*
 * Holds the problem-report first page as plain data for the UI: a title, labelled actions in
 * display order and a close callback.
 */
package app.core

/**
 * First page of the question problem report: its title and one action per problem kind.
 */
data class MainPageInfo(
    val title: String,
    val answers: List<Pair<String, () -> Unit>>,
    val onCloseClick: () -> Unit,
) {
    companion object {
        /** Labels with no-op actions; callers needing behaviour pass their own. */
        private val initial = MainPageInfo(
            title = "What is the problem with the question?",
            answers = listOf(
                "Problem with photo or video",
                "Problem with the content of the question or hint",
                "Other"
            ).map { it to {} },
            onCloseClick = {}
        )

        /**
         * Returns the one shared instance. As a data class with lambda fields, it equals only
         * copies that hold the very same lambda objects.
         */
        fun getDefault() = initial
    }
}
