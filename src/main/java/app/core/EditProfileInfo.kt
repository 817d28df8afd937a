package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * What the profile editor shows: the nickname field's state and the avatars to choose from.
 */
data class EditProfileInfo(
    val uiState: StateFlow<NicknameUiState>,
    val avatars: List<AvatarPickerState>,
)
