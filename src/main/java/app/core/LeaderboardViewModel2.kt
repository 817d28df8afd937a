/*
 * Drives the profile-edit screen: a nickname editor that moves between editing, saving, error and
 * success states, plus an avatar picker. Both start from values read from shared-preferences
 * storage. Editing and error states carry onEdit and onSaveClick, so the UI calls back into this
 * class through them. Saving sends the nickname through the leaderboard repository in
 * viewModelScope, and the selected avatar id is written to storage only after a successful save.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class LeaderboardViewModel2(
    private val leaderboardRepository: LeaderboardRepository,
    private val leaderboardSharedPrefsStorage: LeaderboardSharedPrefsStorage,
) : ViewModel() {

    /**
     * Starts in the editing state with the stored nickname, already wired to this class's
     * handlers.
     */
    private val stateFlow = StateFactory.create<NicknameUiState>(
        NicknameUiState.NicknameEditingState(
            nickname = leaderboardSharedPrefsStorage.getNickname(),
            onEdit = ::onEdit,
            onSaveClick = ::onSaveClick
        )
    )

    /**
     * Falls back to Rocket's id when storage holds no avatar id.
     */
    private val selectedCategory = StateFactory.create(
        value = leaderboardSharedPrefsStorage.getSelectedAvatarId() ?: UiIllustration.Rocket.illustrationId
    )


    /**
     * Every picker entry writes the same selected-id holder on click and maps it to equality with
     * its own id, so picking one entry deselects the others.
     */
    val sections = EditProfileInfo(
        uiState = stateFlow,
        avatars = listOf(
            UiIllustration.Rocket,
            UiIllustration.AngryFire,
            UiIllustration.Alien,
            UiIllustration.Paw,
            UiIllustration.CatHeadLeft,
            UiIllustration.HappyDevil,
            UiIllustration.Dead,
            UiIllustration.HeartEyes,
            UiIllustration.CatLikeGestureNoShadowLeft,
        ).map { illustration ->
            AvatarPickerState(
                onClick = { selectedCategory.value = illustration.illustrationId },
                avatar = illustration,
                selected = selectedCategory.map { it == illustration.illustrationId },
            )
        }
    )

    init {
        Analytics.logProfileEditOpened()
    }

    private fun onEdit(nickname: String) {
        val currState = stateFlow.value

        // Edits are dropped while saving or after success; from the error state an edit returns to
        // editing, which clears the error.
        if (currState !is NicknameUiState.NicknameEditingState &&
            currState !is NicknameUiState.NicknameErrorState
        ) {
            return
        }

        stateFlow.value = NicknameUiState.NicknameEditingState(
                nickname = nickname,
                onEdit = ::onEdit,
                onSaveClick = ::onSaveClick
            )
    }

    private fun onSaveClick() {
        // Entering the saving state first blocks further edits until a result arrives.
        stateFlow.value = NicknameUiState.NicknameSavingState(stateFlow.value.nickname)

        viewModelScope.launch {
            val response = leaderboardRepository.updateNickname(stateFlow.value.nickname)
            when (response) {
                is ApiResult.Failure -> {
                    // A null failure message falls back to the generic save-error string resource.
                    val errorMessage = response.error.message
                    stateFlow.value = NicknameUiState.NicknameErrorState(
                        nickname = stateFlow.value.nickname,
                        error = errorMessage?.let {
                            TextResource.LiteralText(it)
                        } ?: run {
                            TextResource.ResourceTextValue(EditProfileStrings.saveError)
                        },
                        onEdit = ::onEdit,
                        onSaveClick = ::onSaveClick
                    )
                }
                is ApiResult.Success -> {
                    stateFlow.value = NicknameUiState.NicknameSuccessState(stateFlow.value.nickname)
                    leaderboardSharedPrefsStorage.setSelectedAvatarId(selectedCategory.value)

                    Analytics.logProfileNameChanged()
                }
            }
        }
    }
}
