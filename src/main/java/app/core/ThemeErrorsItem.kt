package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * One topic row of the statistics Topics tab: its title, the share of wrong answers among all
 * answers given in it (0 to 100) and what a tap on the row does.
 */
data class ThemeErrorsItem(
    val title: String,
    val mistakesPercentage: StateFlow<Int>,
    val onClick: () -> Unit,
)
