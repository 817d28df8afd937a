/*
 * Describes one info row: icon, optional tint, title, text value and style.
 */
package app.core

data class InfoRowInfo(
  val iconRes: Int,
  val iconTint: UiColor = UiColor.Unspecified,
  val title: TextResource,
  val useMediumStyle: Boolean,
  val value: String,
)
