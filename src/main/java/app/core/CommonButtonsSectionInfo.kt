/*
 * Holds the ordered buttons of a shared buttons section; DEFAULT supplies a fixed list of three
 * buttons with no-op click handlers, each titled through TextResource.ResourceTextValue.
 */
package app.core

data class CommonButtonsSectionInfo(
    val buttons: List<ButtonInfo>
) {
    companion object {
        /**
         * The first button is tinted UiColor.AccentPrimary and the other two BrandColorPrimary;
         * only the third carries a subtitle, and the list order here is the display order.
         */
        val DEFAULT = CommonButtonsSectionInfo(
            buttons = listOf(
                ButtonInfo(
                    title = TextResource.ResourceTextValue(ActionIcons.firstTitle),
                    iconRes = DrawableIds.firstIcon,
                    iconColor = UiColor.AccentPrimary,
                    onClick = {}
                ),
                ButtonInfo(
                    title = TextResource.ResourceTextValue(ActionIcons.secondTitle),
                    iconRes = DrawableIds.secondIcon,
                    iconColor = UiColor.BrandColorPrimary,
                    onClick = {}
                ),
                ButtonInfo(
                    title = TextResource.ResourceTextValue(ActionIcons.thirdTitle),
                    subtitle = TextResource.ResourceTextValue(ActionIcons.thirdSubtitle),
                    iconRes = DrawableIds.thirdIcon,
                    iconColor = UiColor.BrandColorPrimary,
                    onClick = {}
                )
            )
        )
    }
}
