/*
 * Builds a region-specific list of buttons whose clicks each send a fixed HomeUiEvent to the
 * onEvent handler given at construction. The list is chosen once and then handed out unchanged by
 * getItems.
 */
package app.core

public class SettingsItemList(onEvent: (HomeUiEvent) -> Unit) {
    /**
     * The region is read only once, when the object is created, so a later region change needs a
     * new SettingsItemList. The when yields three buttons for UnitedKingdom, two for UkAdi, UkCd
     * and UkMoto, one for Russia, two for any UnitedStates value and an empty list for every other
     * region.
     */
    private val items: List<ButtonInfo> =
        when (FeatureFlags.currentRegion()) {
            // These are the exam, road signs and driving license guide buttons; the guide is the
            // only kind of button here that also sets a subtitle.
            Region.UnitedKingdom ->
                listOf(
                    ButtonInfo(
                        iconRes = ActionIcons.exam,
                        title = TextResource.ResourceTextValue(DrawableIds.ic_exam),
                        iconColor = UiColor.AccentPrimary,
                        onClick = { onEvent(HomeUiEvent.ExamButtonClick) },
                    ),
                    ButtonInfo(
                        iconRes = ActionIcons.road_signs,
                        title = TextResource.ResourceTextValue(DrawableIds.ic_road_signs),
                        iconColor = UiColor.BrandColorPrimary,
                        onClick = { onEvent(HomeUiEvent.RoadSignsButtonClick) },
                    ),
                    ButtonInfo(
                        iconRes = ActionIcons.driving_license_guide,
                        subtitle = TextResource.ResourceTextValue(ActionIcons.driving_license_guide_secondary),
                        title = TextResource.ResourceTextValue(DrawableIds.ic_driving_license_guide),
                        iconColor = UiColor.BrandColorPrimary,
                        onClick = {
                            onEvent(HomeUiEvent.DrivingLicenseGuideButtonClick)
                        },
                    ),
                )

            // These three regions get the same first two buttons as UnitedKingdom, without the
            // guide.
            Region.UkAdi,
            Region.UkCd,
            Region.UkMoto ->
                listOf(
                    ButtonInfo(
                        iconRes = ActionIcons.exam,
                        title = TextResource.ResourceTextValue(DrawableIds.ic_exam),
                        iconColor = UiColor.AccentPrimary,
                        onClick = { onEvent(HomeUiEvent.ExamButtonClick) },
                    ),
                    ButtonInfo(
                        iconRes = ActionIcons.road_signs,
                        title = TextResource.ResourceTextValue(DrawableIds.ic_road_signs),
                        iconColor = UiColor.BrandColorPrimary,
                        onClick = { onEvent(HomeUiEvent.RoadSignsButtonClick) },
                    ),
                )

            // Russia is the only branch with the patrol test button, which sends
            // PatrolTestButtonClick.
            Region.Russia ->
                listOf(
                    ButtonInfo(
                        iconRes = ActionIcons.patrol_test,
                        title = TextResource.ResourceTextValue(IconRes.ic_patrol_test),
                        iconColor = UiColor.BrandColorPrimary,
                        onClick = { onEvent(HomeUiEvent.PatrolTestButtonClick) },
                    )
                )

            is Region.UnitedStates ->
                listOf(
                    ButtonInfo(
                        iconRes = ActionIcons.road_signs,
                        title = TextResource.ResourceTextValue(DrawableIds.ic_road_signs),
                        iconColor = UiColor.BrandColorPrimary,
                        onClick = { onEvent(HomeUiEvent.RoadSignsButtonClick) },
                    ),
                    ButtonInfo(
                        iconRes = ActionIcons.driving_license_guide,
                        subtitle = TextResource.ResourceTextValue(ActionIcons.driving_license_guide_secondary),
                        title = TextResource.ResourceTextValue(DrawableIds.ic_driving_license_guide),
                        iconColor = UiColor.BrandColorPrimary,
                        onClick = {
                            onEvent(HomeUiEvent.DrivingLicenseGuideButtonClick)
                        },
                    ),
                )

            else -> listOf()
        }

    /**
     * Returns the same list instance on every call, and the click lambdas inside it keep calling
     * the onEvent passed to the constructor.
     */
    public fun getItems(): List<ButtonInfo> = items
}
