/*
 * Shows the default user info section with its state replaced by Loading.
 */
package app.core

import androidx.compose.runtime.Composable

object UserInfoEmptyLambda {
    @Composable
    fun renderEmptyState() {
        UserInfoSection(info = UserInfoSource.default().copy(state = StateFactory.create(UserInfoState.Loading)))
    }
}
