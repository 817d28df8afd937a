package app.core

/**
 * What the about screen shows and does: the app version and the handler of its tapped links.
 */
data class AboutAppInfo(
    val versionName: String,
    val onUrlClick: (url: String) -> Unit,
)
