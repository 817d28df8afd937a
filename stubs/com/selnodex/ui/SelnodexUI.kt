// Stand-in for the Selnodex paywall SDK's UI (com.selnodex.ui), not served by Maven Central.
package com.selnodex.ui

object SelnodexUI {
    /** An action a paywall button performs. */
    sealed class Action {
        data object Close : Action()
        data class OpenUrl(val url: String) : Action()
        data class Custom(val customId: String) : Action()
    }
}
