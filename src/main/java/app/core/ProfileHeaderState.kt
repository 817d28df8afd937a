package app.core

import androidx.compose.runtime.MutableState

/**
 * The profile's header: the user once [isLoaded]; the actions are null where the profile offers
 * none (another user's profile can't be edited).
 */
class ProfileHeaderState(
    val isLoaded: MutableState<Boolean>,
    val user: MutableState<ProfileHeaderUser>,
    val isCurrentUser: Boolean,
    val onNicknameClicked: (() -> Unit)?,
    val onIconClicked: (() -> Unit)?,
    val onSettingsClicked: (() -> Unit)?,
    val onShareClicked: (() -> Unit)?,
)
