/*
 * Loads the user's leaderboard info as soon as the object is built and exposes it as viewState,
 * together with the premium flag and a premium-click handler. loadUserInfo sets Loading, then
 * fetches the info on an IO coroutine using the repository's numeric id. On success it publishes
 * content built from the stored nickname and avatar. A network failure triggers a profile fetch by
 * userId: success re-runs the whole load, and failure shows LoadingError. Any other failure shows
 * LoadingError at once, whose retry action calls loadUserInfo again.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LeaderboardViewModel(
    private val leaderboardRepository: LeaderboardRepository,
    private val leaderboardSharedPrefsStorage: LeaderboardSharedPrefsStorage,
    selnodexRepository: SelnodexRepository,
    private val scope: CoroutineScope,
    private val onEvent: (SettingsEvent) -> Unit,
    private val userId: UserIdentity,
) {
    /**
     * Starts as Loading, so viewState has a value before the coroutine launched from init has
     * finished.
     */
    private val state: MutableStateFlow<UserInfoState> = MutableStateFlow(UserInfoState.Loading)

    /**
     * Eagerly shared, so the nickname flow is already collecting before the content state hands it
     * to the UI.
     */
    private val userName: StateFlow<String> = leaderboardSharedPrefsStorage.state
        .map { it.nickname }
        .stateIn(scope, SharingStarted.Eagerly, "")
    /**
     * The second argument negates premiumStatus, so it is true only for users without premium, and
     * false until the repository emits.
     */
    val viewState = UserInfoSource(
        state,
        selnodexRepository.premiumStatus()
            .map { !it }
            .stateIn(scope, SharingStarted.Eagerly, false)
    ) {
        onEvent(SettingsEvent.GetPremiumClick)
    }
    init {
        loadUserInfo()
    }

    private fun loadUserInfo() {
        state.value = UserInfoState.Loading
        scope.launch(Dispatchers.IO) {
            val identifier = leaderboardRepository.numericId()
            when (val result = leaderboardRepository.fetchUserInfo(identifier)) {
                is ApiResult.Success -> state.value = UserInfoState.UserInfoContent(
                    userName,
                    { onEvent(SettingsEvent.EditProfileClick) },
                    leaderboardSharedPrefsStorage.state.map { data ->
                        data.selectedAvatarId?.let {
                            // The avatar follows storage updates live, and falls back to Rocket
                            // whenever no avatar id is selected.
                            UiIllustration.fromId(it)
                        } ?: UiIllustration.Rocket
                    }
                )
                is ApiResult.Failure ->
                    if (result.error is ErrorInfo.GenericError.NetworkError) {
                        // A successful profile fetch restarts loadUserInfo, which resets the state
                        // to Loading and tries fetchUserInfo again.
                        when (leaderboardRepository.fetchUserProfile(userId.userId)) {
                            is ApiResult.Failure -> state.value = UserInfoState.LoadingError(this@LeaderboardViewModel::loadUserInfo)
                            is ApiResult.Success -> loadUserInfo()
                        }
                    } else state.value = UserInfoState.LoadingError(this@LeaderboardViewModel::loadUserInfo)
            }
        }
    }
}
