/*
 * Describes a media-problem page: a title, answer labels each paired with a click action, and a
 * close action. PHOTO_PROBLEM builds such a page from four labels, and all of its answer actions
 * and its close handler do nothing.
 */
package app.core

data class MediaProblemPageInfo (
    val title: String,
    val answers: List<Pair<String, () -> Unit>>,
    val onCloseClick: () -> Unit
) {

    companion object {
        val PHOTO_PROBLEM = listOf(
            "Photo or video not loading",
            "The picture or video is of poor quality",
            "The photo / video does not match the content of the question",
            "Other"
        ).map { it to ::emptyAnswerClick }
        .run {
            MediaProblemPageInfo(
                "Problem with photo or video",
                this,
                ::closeClick
            )
        }


        private fun emptyAnswerClick() {}

        private fun closeClick() {}
    }
}
