package app.core

/**
 * Items are chosen once at construction from the current region; a region change later does not
 * rebuild the list, so a new instance is needed.
 */
public class SettingsItemList(onEvent: (HomeUiEvent) -> Unit) {
    private val items: List<ButtonInfo> =
        when (FeatureFlags.currentRegion()) {
            // The main UK build shows exam, road signs and the licence guide, in that order, which
            // is the display order.
            Region.UnitedKingdom ->
                listOf(
                    ButtonInfo(
                        iconData = ActionIcons.exam.toIconData(),
                        textRes = DrawableIds.ic_exam,
                        iconTint = UiColor.AccentPrimary,
                        onButtonClick = { onEvent(HomeUiEvent.ExamButtonClick) },
                    ),
                    ButtonInfo(
                        iconData = ActionIcons.road_signs.toIconData(),
                        textRes = DrawableIds.ic_road_signs,
                        iconTint = UiColor.BrandColorPrimary,
                        onButtonClick = { onEvent(HomeUiEvent.RoadSignsButtonClick) },
                    ),
                    ButtonInfo(
                        iconData = ActionIcons.driving_license_guide.toIconData(),
                        secondaryIconData = ActionIcons.driving_license_guide_secondary.toIconData(),
                        textRes = DrawableIds.ic_driving_license_guide,
                        iconTint = UiColor.BrandColorPrimary,
                        onButtonClick = {
                            onEvent(HomeUiEvent.DrivingLicenseGuideButtonClick)
                        },
                    ),
                )

            // These UK variants share the exam and road signs buttons but omit the licence guide.
            Region.UkAdi,
            Region.UkCd,
            Region.UkMoto ->
                listOf(
                    ButtonInfo(
                        iconData = ActionIcons.exam.toIconData(),
                        textRes = DrawableIds.ic_exam,
                        iconTint = UiColor.AccentPrimary,
                        onButtonClick = { onEvent(HomeUiEvent.ExamButtonClick) },
                    ),
                    ButtonInfo(
                        iconData = ActionIcons.road_signs.toIconData(),
                        textRes = DrawableIds.ic_road_signs,
                        iconTint = UiColor.BrandColorPrimary,
                        onButtonClick = { onEvent(HomeUiEvent.RoadSignsButtonClick) },
                    ),
                )

            // Only one entry here, and its text comes from IconRes rather than DrawableIds like
            // the other regions.
            Region.Russia ->
                listOf(
                    ButtonInfo(
                        iconData = ActionIcons.patrol_test.toIconData(),
                        textRes = IconRes.ic_patrol_test,
                        iconTint = UiColor.BrandColorPrimary,
                        onButtonClick = { onEvent(HomeUiEvent.PatrolTestButtonClick) },
                    )
                )

            is Region.UnitedStates ->
                listOf(
                    ButtonInfo(
                        iconData = ActionIcons.road_signs.toIconData(),
                        textRes = DrawableIds.ic_road_signs,
                        iconTint = UiColor.BrandColorPrimary,
                        onButtonClick = { onEvent(HomeUiEvent.RoadSignsButtonClick) },
                    ),
                    ButtonInfo(
                        iconData = ActionIcons.driving_license_guide.toIconData(),
                        secondaryIconData = ActionIcons.driving_license_guide_secondary.toIconData(),
                        textRes = DrawableIds.ic_driving_license_guide,
                        iconTint = UiColor.BrandColorPrimary,
                        onButtonClick = {
                            onEvent(HomeUiEvent.DrivingLicenseGuideButtonClick)
                        },
                    ),
                )

            else -> listOf()
        }

    /**
     * Returns the same list on every call; any region not matched above yields an empty list.
     */
    public fun getItems(): List<ButtonInfo> = items
}
