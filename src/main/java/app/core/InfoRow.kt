package app.core

/**
 * One row of the result screen's summary: an icon, its label ([story]) and the value [text].
 * A null [colorRes] leaves the icon in its own colours. [multilinePlaceholder] draws the label in
 * the medium style instead of body text.
 */
data class InfoRow(
    val iconRes: Int,
    val colorRes: UiColor? = null,
    val story: TextResource,
    val multilinePlaceholder: Boolean,
    val text: String,
)
