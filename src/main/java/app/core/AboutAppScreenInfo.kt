package app.core

data class AboutAppScreenInfo(
    /** Version string of the app. */
    val appVersion: String,
    /** Called with the link that was clicked. */
    val onLinkClick: (String) -> Unit,
) {

    companion object {

        /**
         * Default instance whose link handler ignores every click.
         */
        val DEFAULT = AboutAppScreenInfo(
            appVersion = "1.0.0",
            onLinkClick = ::ignoreLink,
        )

        fun ignoreLink(it: String) = Unit
    }

}
