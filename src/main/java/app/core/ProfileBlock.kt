package app.core

import androidx.compose.runtime.MutableState

/** The own profile's header block and what its parts do when tapped. */
class ProfileBlock(
    val isLoaded: MutableState<Boolean>,
    val profileState: MutableState<ProfileState>,
    val isCurrentUser: Boolean,
    val onProfileClicked: () -> Unit,
    val onAchievementsClicked: () -> Unit,
    val onErrorsClicked: () -> Unit,
    val onStreakClicked: () -> Unit,
)
