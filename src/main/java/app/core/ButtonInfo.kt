/*
 * Describes a button's title, optional subtitle, icon, colors and click action.
 */
package app.core

data class ButtonInfo(
    val title: TextResource,
    val subtitle: TextResource? = null,
    val iconRes: Int,
    val iconColor: UiColor,
    val iconBackground: UiColor? = null,
    val onClick: () -> Unit
)
