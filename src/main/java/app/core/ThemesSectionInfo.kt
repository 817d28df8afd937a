package app.core

import kotlinx.coroutines.flow.StateFlow

public data class ThemesSectionInfo(
    val themeErrors: StateFlow<List<ThemeError>>,
    val onStartFirstTestClick: () -> Unit,
    val onShowShadowChanged: (Boolean) -> Unit,
) {
    public companion object {
        /**
         * Sample data with fixed percentages and no-op callbacks; the flows are constant, so
         * nothing here ever emits a change.
         */
        public val defaultInfo: ThemesSectionInfo =
            ThemesSectionInfo(
                themeErrors =
                    listOf(
                            ThemeError("1. Safety and your vehicle", 100.asStateFlow()) {},
                            ThemeError(
                                "2. Incidents, accidents, emergencies and other things",
                                85.asStateFlow(),
                            ) {},
                            ThemeError("3. Incidents, accidents and emergencies", 50.asStateFlow()) {},
                            ThemeError("4. Safety and your vehicle", 21.asStateFlow()) {},
                        )
                        .asStateFlow(),
                onStartFirstTestClick = {},
                onShowShadowChanged = {},
            )
    }
}

/**
 * Bundles everything the themes section needs to render: buy button state, click handlers and the
 * theme list. Each companion factory below returns one fixed instance, so repeated calls share the
 * same Clip objects and any value written into one is seen by every caller. Its callers
 * (ChooseTestScreenInfo, ThemesViewModel2) name it ThemesSectionInfo2.
 */
data class ThemesSectionInfo2(
    val buyButtonState: Clip<ThemesUiState>,
    val onBuyClick: () -> Unit,
    val themes: List<ThemeEntry>,
    val onShowShadowChange: (Boolean) -> Unit,
) {
    /**
     * Each section is built once in a private property and exposed through a getter, so callers
     * can never swap the shared instance for another.
     */
    companion object {
        fun getDefaultSection(): ThemesSectionInfo2 {
            return defaultSection
        }

        /**
         * Three entries cover the progress cases over 26 parts: 0 passed, 15 passed and 26 passed
         * (all parts, so showControls is true). Only the 0-passed entry sets
         * continueLearningDisplay to 10; the others use 0. No part items are listed, and buttons
         * and the warning stay off.
         */
        private val defaultSection: ThemesSectionInfo2 = run {
            ThemesSectionInfo2(
                buyButtonState = ClipFactory.create(ThemesUiState.Default),
                onBuyClick = {},
                themes = listOf(
                    ThemeEntry(
                        title = "1. Not passed",
                        passedParts = ClipFactory.create(0),
                        partsCount = 26,
                        playWarning = ClipFactory.create(false),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = ClipFactory.create(false),
                        showControls = ClipFactory.create(false),
                        continueLearningDisplay = ClipFactory.create(10),
                        themePartItemInfos = emptyList(),
                    ),
                    ThemeEntry(
                        title = "2. In progress",
                        passedParts = ClipFactory.create(15),
                        partsCount = 26,
                        playWarning = ClipFactory.create(false),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = ClipFactory.create(false),
                        showControls = ClipFactory.create(false),
                        continueLearningDisplay = ClipFactory.create(0),
                        themePartItemInfos = emptyList(),
                    ),
                    ThemeEntry(
                        title = "3. Complete",
                        passedParts = ClipFactory.create(26),
                        partsCount = 26,
                        playWarning = ClipFactory.create(false),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = ClipFactory.create(false),
                        showControls = ClipFactory.create(true),
                        continueLearningDisplay = ClipFactory.create(0),
                        themePartItemInfos = emptyList(),
                    ),
                ),
                onShowShadowChange = {},
            )
        }

        /**
         * Returns the single shared premium instance, built once when the companion is first used.
         */
        fun getPremiumSection(): ThemesSectionInfo2 {
            return premiumSection
        }

        /**
         * Same three progress cases as the default section, but over 80 parts, with playWarning on
         * for every entry. Each entry carries four part items with ids 1 to 4 and partsPerRow of
         * 20, so 4 × 20 = 80 matches partsCount.
         */
        private val premiumSection: ThemesSectionInfo2 = run {
            ThemesSectionInfo2(
                buyButtonState = ClipFactory.create(ThemesUiState.Default),
                onBuyClick = {},
                themes = listOf(
                    ThemeEntry(
                        title = "1. Not passed",
                        passedParts = ClipFactory.create(0),
                        partsCount = 80,
                        playWarning = ClipFactory.create(true),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = ClipFactory.create(false),
                        showControls = ClipFactory.create(false),
                        continueLearningDisplay = ClipFactory.create(10),
                        themePartItemInfos = (1..4).map { partId ->
                            ThemePartItem(
                                partId = partId,
                                crowns = ClipFactory.create(0),
                                partsPerRow = 20,
                                openedByDefault = ClipFactory.create(false),
                                onClick = {},
                            )
                        },
                    ),
                    ThemeEntry(
                        title = "2. In progress",
                        passedParts = ClipFactory.create(15),
                        partsCount = 80,
                        playWarning = ClipFactory.create(true),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = ClipFactory.create(false),
                        showControls = ClipFactory.create(false),
                        continueLearningDisplay = ClipFactory.create(0),
                        themePartItemInfos = (1..4).map { partId ->
                            ThemePartItem(
                                partId = partId,
                                crowns = ClipFactory.create(if (partId == 1) 15 else 0),
                                partsPerRow = 20,
                                openedByDefault = ClipFactory.create(false),
                                onClick = {},
                            )
                        },
                    ),
                    ThemeEntry(
                        title = "3. Complete",
                        passedParts = ClipFactory.create(80),
                        partsCount = 80,
                        playWarning = ClipFactory.create(true),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = ClipFactory.create(false),
                        showControls = ClipFactory.create(true),
                        continueLearningDisplay = ClipFactory.create(0),
                        themePartItemInfos = (1..4).map { partId ->
                            ThemePartItem(
                                partId = partId,
                                crowns = ClipFactory.create(20),
                                partsPerRow = 20,
                                openedByDefault = ClipFactory.create(true),
                                onClick = {},
                            )
                        },
                    ),
                ),
                onShowShadowChange = {},
            )
        }

        /**
         * Returns the single shared locked instance, built once when the companion is first used.
         */
        fun getLockedSection(): ThemesSectionInfo2 {
            return lockedSection
        }

        /**
         * Mirrors the default section, with 26 parts, no part items and the warning off, but the
         * buy button starts from ThemesUiState.Locked.value and every entry has buttonsEnabled set
         * to true.
         */
        private val lockedSection: ThemesSectionInfo2 = run {
            ThemesSectionInfo2(
                buyButtonState = ClipFactory.create(ThemesUiState.Locked.value),
                onBuyClick = {},
                themes = listOf(
                    ThemeEntry(
                        title = "1. Not passed",
                        passedParts = ClipFactory.create(0),
                        partsCount = 26,
                        playWarning = ClipFactory.create(false),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = ClipFactory.create(true),
                        showControls = ClipFactory.create(false),
                        continueLearningDisplay = ClipFactory.create(10),
                        themePartItemInfos = emptyList(),
                    ),
                    ThemeEntry(
                        title = "2. In progress",
                        passedParts = ClipFactory.create(15),
                        partsCount = 26,
                        playWarning = ClipFactory.create(false),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = ClipFactory.create(true),
                        showControls = ClipFactory.create(false),
                        continueLearningDisplay = ClipFactory.create(0),
                        themePartItemInfos = emptyList(),
                    ),
                    ThemeEntry(
                        title = "3. Complete",
                        passedParts = ClipFactory.create(26),
                        partsCount = 26,
                        playWarning = ClipFactory.create(false),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = ClipFactory.create(true),
                        showControls = ClipFactory.create(true),
                        continueLearningDisplay = ClipFactory.create(0),
                        themePartItemInfos = emptyList(),
                    ),
                ),
                onShowShadowChange = {},
            )
        }
    }
}
