/*
 * Result screen button rows as data. Each row is a SingleButtonItem or a DoubleButtonItem built
 * from ButtonSpec values, and because ButtonItem is sealed, a when over rows needs only these two
 * branches.
 */
package app.core

/**
 * A row of the result screen's buttons section: one full-width button, or a round icon button
 * followed by a text button.
 */
sealed interface ButtonItem

data class SingleButtonItem(val button: ButtonSpec) : ButtonItem

/** Only [iconButton]'s icon and onClick are drawn; [button] is the text button beside it. */
data class DoubleButtonItem(val iconButton: ButtonSpec, val button: ButtonSpec) : ButtonItem

/** A button of the section; [iconRes] is null for a button without an icon. */
data class ButtonSpec(
    val iconRes: Int?,
    val style: ButtonStyle,
    val text: TextResource,
    val onClick: () -> Unit,
)

/** Accent: the filled primary button; Alternative: the button on the alternative background. */
enum class ButtonStyle {
    Accent,
    Alternative,
}
