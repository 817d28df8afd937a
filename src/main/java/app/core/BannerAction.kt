/*
 * Sealed, so a when over a BannerAction is exhaustive with OpenLink and Answer; both carry the
 * tapped button's name.
 */
package app.core

/**
 * What a tapped button of the result screen's ad banner asks for: open its link, or record the
 * button's name as the user's answer.
 */
sealed interface BannerAction {
    data class OpenLink(val name: String, val url: String) : BannerAction
    data class Answer(val name: String) : BannerAction
}
