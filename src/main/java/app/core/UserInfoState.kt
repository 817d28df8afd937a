/*
 * The three card states. Lambdas compare by reference, so two LoadingError values with different
 * retry lambdas are unequal, and a StateFlow will emit the new one.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The leaderboard card of the settings tab ([UserInfoCard]): loading, a failed load with its
 * retry, or the user's name and illustration with the click that opens the profile.
 */
sealed interface UserInfoState {
    data object Loading : UserInfoState

    data class LoadingError(val onClick: () -> Unit) : UserInfoState

    data class UserInfoContent(
        val name: StateFlow<String>,
        val onClick: () -> Unit,
        val illustration: Flow<UiIllustration>,
    ) : UserInfoState
}
