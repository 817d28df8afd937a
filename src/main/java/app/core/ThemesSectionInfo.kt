/*
 * Defines fixed sample data for two theme sections: a simple one whose error list is wrapped in
 * flows, and a richer ThemesSectionInfo2 offered as three presets. The presets are default,
 * premium and locked, and each holds three themes at zero, partial and full progress. Every click
 * handler is an empty lambda, and every state field is typed as StateFlow but created as a new
 * MutableStateFlow. ThemeInfo, declared last, is the per-theme record all three presets fill, and
 * callers reach the presets only through the companion getters.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Each theme error item has its own Int flow, and the whole list sits in one more StateFlow, so
 * the list and each item's number are two separate levels of flow.
 */
public data class ThemesSectionInfo(
    val themeErrors: StateFlow<List<ThemeErrorsItem>>,
    val onStartFirstTestClick: () -> Unit,
    val onShowShadowChanged: (Boolean) -> Unit,
) {
    /**
     * defaultInfo is created when this companion is first used and then reused. Its flows are
     * objects of its own, separate from those in the ThemesSectionInfo2 presets.
     */
    public companion object {
        /**
         * Built with the file's private asStateFlow helper, which wraps each value in a new
         * MutableStateFlow. The four items carry 100, 85, 50 and 21 with a trailing empty lambda,
         * and both section callbacks do nothing.
         */
        public val defaultInfo: ThemesSectionInfo =
            ThemesSectionInfo(
                themeErrors =
                    listOf(
                            ThemeErrorsItem("1. Safety and your vehicle", 100.asStateFlow()) {},
                            ThemeErrorsItem(
                                "2. Incidents, accidents, emergencies and other things",
                                85.asStateFlow(),
                            ) {},
                            ThemeErrorsItem("3. Incidents, accidents and emergencies", 50.asStateFlow()) {},
                            ThemeErrorsItem("4. Safety and your vehicle", 21.asStateFlow()) {},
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
 * same flow objects and any value written into one is seen by every caller. Its callers
 * (ChooseTestScreenInfo, ThemesViewModel2) name it ThemesSectionInfo2.
 */
data class ThemesSectionInfo2(
    val buyButtonState: StateFlow<ThemesUiState>,
    val onBuyClick: () -> Unit,
    val themes: List<ThemeInfo>,
    val onShowShadowChange: (Boolean) -> Unit,
) {
    /**
     * All three presets are plain vals of this companion, so the first access to any getter builds
     * every one of them, and none is rebuilt afterwards.
     */
    companion object {
        /**
         * Returns the default preset, whose themes all have an empty themePartItemInfos list and
         * whose buy button flow starts at Hidden.
         */
        fun getDefaultSection(): ThemesSectionInfo2 {
            return defaultSection
        }

        /**
         * Each theme here has 26 parts and no part items, with buttonsEnabled false and
         * playWarning false. Progress steps from 0 to 15 to 26 of 26, only the complete theme has
         * showControls true, and only the first theme starts continueLearningDisplay at 10.
         */
        private val defaultSection: ThemesSectionInfo2 = run {
            // The section's buyButtonState and every per-theme flow are created inside this block,
            // so they belong to this preset alone.
            ThemesSectionInfo2(
                buyButtonState = MutableStateFlow(ThemesUiState.Hidden),
                onBuyClick = {},
                themes = listOf(
                    ThemeInfo(
                        title = "1. Not passed",
                        passedParts = MutableStateFlow(0),
                        partsCount = 26,
                        playWarning = MutableStateFlow(false),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = MutableStateFlow(false),
                        showControls = MutableStateFlow(false),
                        continueLearningDisplay = MutableStateFlow(10),
                        themePartItemInfos = emptyList(),
                    ),
                    ThemeInfo(
                        title = "2. In progress",
                        passedParts = MutableStateFlow(15),
                        partsCount = 26,
                        playWarning = MutableStateFlow(false),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = MutableStateFlow(false),
                        showControls = MutableStateFlow(false),
                        continueLearningDisplay = MutableStateFlow(0),
                        themePartItemInfos = emptyList(),
                    ),
                    ThemeInfo(
                        title = "3. Complete",
                        passedParts = MutableStateFlow(26),
                        partsCount = 26,
                        playWarning = MutableStateFlow(false),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = MutableStateFlow(false),
                        showControls = MutableStateFlow(true),
                        continueLearningDisplay = MutableStateFlow(0),
                        themePartItemInfos = emptyList(),
                    ),
                ),
                onShowShadowChange = {},
            )
        }

        /**
         * Returns the premium preset, the only one whose themes have a non-empty
         * themePartItemInfos list.
         */
        fun getPremiumSection(): ThemesSectionInfo2 {
            return premiumSection
        }

        /**
         * Differs from the default preset in three ways: 80 parts per theme, playWarning true
         * everywhere, and four part items per theme built by mapping 1..4. Each part has allCount
         * 20, so the four parts add up to the theme's partsCount of 80.
         */
        private val premiumSection: ThemesSectionInfo2 = run {
            // Part counts follow each theme's progress. The not-passed theme has every part at 0.
            // In the in-progress theme only part 1 has completeCount 15, matching passedParts 15
            // of 80. The complete theme has every part at 20 of 20 with isComplete true, giving 4
            // × 20 = 80.
            ThemesSectionInfo2(
                buyButtonState = MutableStateFlow(ThemesUiState.Hidden),
                onBuyClick = {},
                themes = listOf(
                    ThemeInfo(
                        title = "1. Not passed",
                        passedParts = MutableStateFlow(0),
                        partsCount = 80,
                        playWarning = MutableStateFlow(true),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = MutableStateFlow(false),
                        showControls = MutableStateFlow(false),
                        continueLearningDisplay = MutableStateFlow(10),
                        themePartItemInfos = (1..4).map { partId ->
                            ThemePartInfo(
                                number = partId,
                                completeCount = MutableStateFlow(0),
                                allCount = 20,
                                isComplete = MutableStateFlow(false),
                                onClick = {},
                            )
                        },
                    ),
                    ThemeInfo(
                        title = "2. In progress",
                        passedParts = MutableStateFlow(15),
                        partsCount = 80,
                        playWarning = MutableStateFlow(true),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = MutableStateFlow(false),
                        showControls = MutableStateFlow(false),
                        continueLearningDisplay = MutableStateFlow(0),
                        themePartItemInfos = (1..4).map { partId ->
                            ThemePartInfo(
                                number = partId,
                                completeCount = MutableStateFlow(if (partId == 1) 15 else 0),
                                allCount = 20,
                                isComplete = MutableStateFlow(false),
                                onClick = {},
                            )
                        },
                    ),
                    ThemeInfo(
                        title = "3. Complete",
                        passedParts = MutableStateFlow(80),
                        partsCount = 80,
                        playWarning = MutableStateFlow(true),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = MutableStateFlow(false),
                        showControls = MutableStateFlow(true),
                        continueLearningDisplay = MutableStateFlow(0),
                        themePartItemInfos = (1..4).map { partId ->
                            ThemePartInfo(
                                number = partId,
                                completeCount = MutableStateFlow(20),
                                allCount = 20,
                                isComplete = MutableStateFlow(true),
                                onClick = {},
                            )
                        },
                    ),
                ),
                onShowShadowChange = {},
            )
        }

        /**
         * Returns the locked preset, the only one whose buy button flow starts at Shown instead of
         * Hidden.
         */
        fun getLockedSection(): ThemesSectionInfo2 {
            return lockedSection
        }

        /**
         * Mirrors the default section, with 26 parts, no part items and the warning off, but the
         * buy button starts from ThemesUiState.Shown and every entry has buttonsEnabled set
         * to true.
         */
        private val lockedSection: ThemesSectionInfo2 = run {
            // Although the values copy the default preset, these are new MutableStateFlow objects,
            // so a value written into a locked theme's flow is not seen by the default preset's
            // matching theme, and the reverse also holds.
            ThemesSectionInfo2(
                buyButtonState = MutableStateFlow(ThemesUiState.Shown),
                onBuyClick = {},
                themes = listOf(
                    ThemeInfo(
                        title = "1. Not passed",
                        passedParts = MutableStateFlow(0),
                        partsCount = 26,
                        playWarning = MutableStateFlow(false),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = MutableStateFlow(true),
                        showControls = MutableStateFlow(false),
                        continueLearningDisplay = MutableStateFlow(10),
                        themePartItemInfos = emptyList(),
                    ),
                    ThemeInfo(
                        title = "2. In progress",
                        passedParts = MutableStateFlow(15),
                        partsCount = 26,
                        playWarning = MutableStateFlow(false),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = MutableStateFlow(true),
                        showControls = MutableStateFlow(false),
                        continueLearningDisplay = MutableStateFlow(0),
                        themePartItemInfos = emptyList(),
                    ),
                    ThemeInfo(
                        title = "3. Complete",
                        passedParts = MutableStateFlow(26),
                        partsCount = 26,
                        playWarning = MutableStateFlow(false),
                        onPrimaryButton = {},
                        onSecondaryButton = {},
                        onTertiaryButton = {},
                        onQuaternaryButton = {},
                        buttonsEnabled = MutableStateFlow(true),
                        showControls = MutableStateFlow(true),
                        continueLearningDisplay = MutableStateFlow(0),
                        themePartItemInfos = emptyList(),
                    ),
                ),
                onShowShadowChange = {},
            )
        }
    }
}

/** The constant flow of one sample value. */
private fun <T> T.asStateFlow(): StateFlow<T> = MutableStateFlow(this)

/**
 * One topic card of the choose-test Topics tab.
 *
 * [passedParts] counts the questions answered right out of [partsCount]; [playWarning] is true
 * while the topic needs premium the user lacks; [buttonsEnabled] is true while the card is
 * expanded; [showControls] is true once every part is completed; [continueLearningDisplay] is the
 * number of wrong answers in the topic. The primary button expands or collapses the card, the
 * secondary starts a test of the topic's mistakes, the tertiary a test of the whole topic and the
 * quaternary opens the purchase screen.
 */
data class ThemeInfo(
    val title: String,
    val passedParts: StateFlow<Int>,
    val partsCount: Int,
    val playWarning: StateFlow<Boolean>,
    val onPrimaryButton: () -> Unit,
    val onSecondaryButton: () -> Unit,
    val onTertiaryButton: () -> Unit,
    val onQuaternaryButton: () -> Unit,
    val buttonsEnabled: StateFlow<Boolean>,
    val showControls: StateFlow<Boolean>,
    val continueLearningDisplay: StateFlow<Int>,
    val themePartItemInfos: List<ThemePartInfo>,
)
