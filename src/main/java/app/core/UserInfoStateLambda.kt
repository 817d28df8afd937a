package app.core

import androidx.compose.runtime.Composable

object UserInfoStateLambda {
    @Composable
    fun renderState(state: UserInfoState) {
        // Error forwards its own onRetry callback to the error view.
        when (state) {
            UserInfoState.Loading -> showShimmer()
            is UserInfoState.UserInfoContent -> showInfo(state)
            is UserInfoState.Error -> showLoadingError(onRetry = state.onRetry)
        }
    }
}
