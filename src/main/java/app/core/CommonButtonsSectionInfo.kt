package app.core

data class CommonButtonsSectionInfo(
    val buttons: List<ButtonInfo>
) {
    companion object {
        /**
         * Default section of three buttons whose click handlers do nothing. Only the third button
         * has a subtitle; the first uses the accent icon color and the other two the brand color.
         */
        val DEFAULT = CommonButtonsSectionInfo(
            buttons = listOf(
                ButtonInfo(
                    title = textOf(ActionIcons.firstTitle),
                    iconRes = DrawableIds.firstIcon,
                    iconColor = IconColor.AccentPrimary,
                    onClick = {}
                ),
                ButtonInfo(
                    title = textOf(ActionIcons.secondTitle),
                    iconRes = DrawableIds.secondIcon,
                    iconColor = IconColor.BrandColorPrimary,
                    onClick = {}
                ),
                ButtonInfo(
                    title = textOf(ActionIcons.thirdTitle),
                    subtitle = textOf(ActionIcons.thirdSubtitle),
                    iconRes = DrawableIds.thirdIcon,
                    iconColor = IconColor.BrandColorPrimary,
                    onClick = {}
                )
            )
        )
    }
}
