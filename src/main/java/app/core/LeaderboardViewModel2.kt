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
     * Starts in editing mode with the stored nickname. Every editing or error state carries the
     * same two method references as handlers.
     */
    private val stateFlow = StateFactory.create<NicknameUiState>(
        NicknameUiState.NicknameEditingState(
            nickname = leaderboardSharedPrefsStorage.getNickname(),
            onNicknameChanged = ::onEdit,
            onSubmitNickname = ::onSaveClick
        )
    )

    /**
     * Falls back to Rocket when no avatar id has been saved.
     */
    private val selectedCategory = StateFactory.create(
        value = leaderboardSharedPrefsStorage.getSelectedAvatarId() ?: UiIllustration.Rocket.illustrationId
    )


    val sections = EditProfileInfo(
        nicknameState = stateFlow,
        avatarsInitial = listOf(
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
                clickedAvatar = { selectedCategory.setValue(illustration.illustrationId) },
                illustrationSource = illustration,
                isChosen = selectedCategory.map { it == illustration.illustrationId },
            )
        }
    )

    init {
        Analytics.logProfileEditOpened()
    }

    private fun onEdit(nickname: String) {
        val currState = stateFlow.getValue()

        // Edits are ignored while saving or after success, so typing cannot change the nickname
        // being sent.
        if (currState !is NicknameUiState.NicknameEditingState &&
            currState !is NicknameUiState.NicknameErrorState
        ) {
            return
        }

        stateFlow.setValue(
            NicknameUiState.NicknameEditingState(
                nickname = nickname,
                onNicknameChanged = ::onEdit,
                onSubmitNickname = ::onSaveClick
            )
        )
    }

    private fun onSaveClick() {
        // The request at the next step reads the nickname from this saving state, which edits can
        // no longer replace.
        stateFlow.setValue(NicknameUiState.NicknameSavingState(stateFlow.getValue().nickname))

        viewModelScope.launch {
            val response = leaderboardRepository.updateNickname(stateFlow.getValue().nickname)
            when (response) {
                is ObservableValue.Error -> {
                    val errorMessage = response.error.message
                    stateFlow.setValue(NicknameUiState.NicknameErrorState(
                        nickname = stateFlow.getValue().nickname,
                        message = errorMessage?.let {
                            TextResource.LiteralText(it)
                        } ?: run {
                            TextResource.ResourceTextValue(EditProfileStrings.saveError)
                        },
                        onNicknameChanged = ::onEdit,
                        onSubmitNickname = ::onSaveClick
                    ))
                }
                is ObservableValue.Success -> {
                    stateFlow.setValue(NicknameUiState.NicknameSuccessState(stateFlow.getValue().nickname))
                    // The avatar choice is persisted only after the nickname update succeeds.
                    leaderboardSharedPrefsStorage.setSelectedAvatarId(selectedCategory.getValue())

                    Analytics.logProfileNameChanged()
                }
            }
        }
    }
}
