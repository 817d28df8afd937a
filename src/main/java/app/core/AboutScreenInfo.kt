/*
 * Holds the start callback, which receives an optional KnowledgeLevel; DEFAULT ignores it.
 */
package app.core

data class AboutScreenInfo(
    val onStartClick: (KnowledgeLevel?) -> Unit
) {
    companion object {
        val DEFAULT = AboutScreenInfo { }
    }
}
