/*
 * Shows the default user info section switched to its LoadingError state, whose click callback is
 * the empty noOp.
 */
package app.core

import androidx.compose.runtime.Composable

object UserInfoActionLambda {
    private fun noOp() {
    }

    @Composable
    fun renderAction() {
        val defaultInfo = UserInfoSource.default()
        UserInfoSection(info = defaultInfo.copy(state = StateFactory.create(UserInfoState.LoadingError(onClick = {
            noOp()
        }))))
    }
}
