/*
 * Builds the ordered list of home-screen action buttons for the region reported by FeatureFlags,
 * and each button forwards one HomeUiEvent to the supplied callback. The list is computed once,
 * when an instance is constructed, so a later change of region only shows up in a new instance.
 * The United Kingdom and fallback branches yield the same five buttons, and the United States
 * branch yields those buttons minus the highway code one.
 */
package app.core

/**
 * onEvent is not kept as a property; it lives on only inside the click lambdas captured by items,
 * so each button click calls it with that button's event.
 */
class ActionItems(
    onEvent: (HomeUiEvent) -> Unit
) {
    /**
     * Each entry pairs its title, drawable and event by the same key and uses BrandColorPrimary,
     * and list order is display order: United Kingdom gives highway code, marathon, quiz, mistakes
     * and favorites (five items), while United States gives four, starting with marathon.
     */
    val items = when (FeatureFlags.region()) {
        // United Kingdom is matched by equality and United States by type, so any UnitedStates
        // instance takes the four-button branch, and every region not matched falls to else, which
        // repeats the five-button list.
        Region.UnitedKingdom -> listOf(
            ButtonInfo(
                title = ActionIcons.highwayCode.icon,
                iconRes = DrawableIds.highwayCode,
                onClick = { onEvent(HomeUiEvent.HighwayCodeClick) },
                iconColor = UiColor.BrandColorPrimary
            ),
            ButtonInfo(
                title = ActionIcons.marathon.icon,
                iconRes = DrawableIds.marathon,
                onClick = { onEvent(HomeUiEvent.MarathonButtonClick) },
                iconColor = UiColor.BrandColorPrimary
            ),
            ButtonInfo(
                title = ActionIcons.quiz.icon,
                iconRes = DrawableIds.quiz,
                onClick = { onEvent(HomeUiEvent.QuizButtonClick) },
                iconColor = UiColor.BrandColorPrimary
            ),
            ButtonInfo(
                title = ActionIcons.mistakes.icon,
                iconRes = DrawableIds.mistakes,
                onClick = { onEvent(HomeUiEvent.MistakesButtonClick) },
                iconColor = UiColor.BrandColorPrimary
            ),
            ButtonInfo(
                title = ActionIcons.favorites.icon,
                iconRes = DrawableIds.favorites,
                onClick = { onEvent(HomeUiEvent.FavoritesButtonClick) },
                iconColor = UiColor.BrandColorPrimary
            ),
        )
        is Region.UnitedStates -> listOf(
            ButtonInfo(
                title = ActionIcons.marathon.icon,
                iconRes = DrawableIds.marathon,
                onClick = { onEvent(HomeUiEvent.MarathonButtonClick) },
                iconColor = UiColor.BrandColorPrimary
            ),
            ButtonInfo(
                title = ActionIcons.quiz.icon,
                iconRes = DrawableIds.quiz,
                onClick = { onEvent(HomeUiEvent.QuizButtonClick) },
                iconColor = UiColor.BrandColorPrimary
            ),
            ButtonInfo(
                title = ActionIcons.mistakes.icon,
                iconRes = DrawableIds.mistakes,
                onClick = { onEvent(HomeUiEvent.MistakesButtonClick) },
                iconColor = UiColor.BrandColorPrimary
            ),
            ButtonInfo(
                title = ActionIcons.favorites.icon,
                iconRes = DrawableIds.favorites,
                onClick = { onEvent(HomeUiEvent.FavoritesButtonClick) },
                iconColor = UiColor.BrandColorPrimary
            ),
        )
        else -> listOf(
            ButtonInfo(
                title = ActionIcons.highwayCode.icon,
                iconRes = DrawableIds.highwayCode,
                onClick = { onEvent(HomeUiEvent.HighwayCodeClick) },
                iconColor = UiColor.BrandColorPrimary
            ),
            ButtonInfo(
                title = ActionIcons.marathon.icon,
                iconRes = DrawableIds.marathon,
                onClick = { onEvent(HomeUiEvent.MarathonButtonClick) },
                iconColor = UiColor.BrandColorPrimary
            ),
            ButtonInfo(
                title = ActionIcons.quiz.icon,
                iconRes = DrawableIds.quiz,
                onClick = { onEvent(HomeUiEvent.QuizButtonClick) },
                iconColor = UiColor.BrandColorPrimary
            ),
            ButtonInfo(
                title = ActionIcons.mistakes.icon,
                iconRes = DrawableIds.mistakes,
                onClick = { onEvent(HomeUiEvent.MistakesButtonClick) },
                iconColor = UiColor.BrandColorPrimary
            ),
            ButtonInfo(
                title = ActionIcons.favorites.icon,
                iconRes = DrawableIds.favorites,
                onClick = { onEvent(HomeUiEvent.FavoritesButtonClick) },
                iconColor = UiColor.BrandColorPrimary
            ),
        )
    }
}
