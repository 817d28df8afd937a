/*
 * Builds the two action buttons for an agenda section. Title, icon and colours are chosen from the
 * build's region flag, and each button's click is forwarded as a HomeUiEvent to the callback
 * passed in. The list is built once, when the object is created, so a later region change does not
 * affect an existing instance. Every region gets the express button first. The four UK variants
 * pair it with hazard perception, and the others pair it with an exam button.
 */
package app.core

internal class AgendaSectionItems(
    onEvent: (HomeUiEvent) -> Unit,
) {
    /**
     * This when has no else branch and is used as a value, so the compiler requires a branch for
     * every region. Adding a region means adding a list here.
     */
    val items: List<ButtonInfo> = when (FeatureFlags.region) {
        // The four UK variants share one list, so they show identical buttons.
        Region.UnitedKingdom,
        Region.UkAdi,
        Region.UkCd,
        Region.UkMoto -> listOf(
            ButtonInfo(
                title = TextResource.ResourceTextValue(ActionIcons.express),
                iconRes = DrawableRes3.express,
                iconColor = UiColor.BrandColorPrimary,
                onClick = { onEvent(HomeUiEvent.ExpressButtonClick) },
            ),
            ButtonInfo(
                title = TextResource.ResourceTextValue(ActionIcons.hazardPerception),
                iconRes = DrawableRes3.hazardPerception,
                iconColor = UiColor.BrandColorPrimary,
                onClick = { onEvent(HomeUiEvent.HazardPerceptionButtonClick) },
            ),
        )

        is Region.UnitedStates -> listOf(
            ButtonInfo(
                title = TextResource.ResourceTextValue(ActionIcons.express),
                iconRes = DrawableRes3.express,
                iconColor = UiColor.BrandColorPrimary,
                onClick = { onEvent(HomeUiEvent.ExpressButtonClick) },
            ),
            ButtonInfo(
                title = TextResource.ResourceTextValue(CommonStrings.exam),
                iconRes = IconRes.exam,
                iconColor = UiColor.BrandColorPrimary,
                onClick = { onEvent(HomeUiEvent.ExamButtonClick) },
            ),
        )

        // Poland uses the DrawableRes3 exam icon tinted MainBG on a fixed custom background. The
        // United States and Russia use IconRes.exam tinted with the brand colour and no
        // background.
        Region.Poland -> listOf(
            ButtonInfo(
                title = TextResource.ResourceTextValue(ActionIcons.express),
                iconRes = DrawableRes3.express,
                iconColor = UiColor.BrandColorPrimary,
                onClick = { onEvent(HomeUiEvent.ExpressButtonClick) },
            ),
            ButtonInfo(
                title = TextResource.ResourceTextValue(CommonStrings.exam),
                iconRes = DrawableRes3.exam,
                iconColor = UiColor.MainBG,
                iconBackground = UiColor.Custom(0xFF7AA6CF),
                onClick = { onEvent(HomeUiEvent.ExamButtonClick) },
            ),
        )

        // This list matches the United States branch button for button.
        Region.Russia -> listOf(
            ButtonInfo(
                title = TextResource.ResourceTextValue(ActionIcons.express),
                iconRes = DrawableRes3.express,
                iconColor = UiColor.BrandColorPrimary,
                onClick = { onEvent(HomeUiEvent.ExpressButtonClick) },
            ),
            ButtonInfo(
                title = TextResource.ResourceTextValue(CommonStrings.exam),
                iconRes = IconRes.exam,
                iconColor = UiColor.BrandColorPrimary,
                onClick = { onEvent(HomeUiEvent.ExamButtonClick) },
            ),
        )
    }
}
