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
