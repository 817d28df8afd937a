/*
 * Bundles what the settings user section needs: two StateFlows it observes and a click callback,
 * with a placeholder for before real data exists.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * The user section of the settings tab ([UserInfoSection]): the card state, and the premium
 * button shown below it while [showButton] is true.
 */
data class UserInfoSource(
    val state: StateFlow<UserInfoState>,
    val showButton: StateFlow<Boolean>,
    val onButtonClick: () -> Unit,
) {
    companion object {
        /** Loading card, no button. */
        fun default() = UserInfoSource(
            StateFactory.create(UserInfoState.Loading),
            StateFactory.create(false),
            {},
        )
    }
}
