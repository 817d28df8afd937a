package app.core

/**
 * The app's Facebook page: its web [url] and the [pageId] the Facebook app opens it by.
 */
data class FacebookPage(
    val url: String,
    val pageId: String,
)
