package app.core

import kotlinx.coroutines.flow.Flow

/**
 * One avatar tile of the profile editor: the picture, whether it is the chosen one, and what a tap
 * on it does.
 */
data class AvatarPickerState(
    val avatar: UiIllustration,
    val selected: Flow<Boolean>,
    val onClick: () -> Unit,
)
