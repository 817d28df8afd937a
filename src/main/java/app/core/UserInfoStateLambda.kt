package app.core

import androidx.compose.runtime.Composable

object UserInfoStateLambda {
    @Composable
    fun renderState(state: UserInfoState) {
        // LoadingError forwards its own onClick callback to the error view.
        when (state) {
            UserInfoState.Loading -> Shimmer()
            is UserInfoState.UserInfoContent -> Info(state)
            is UserInfoState.LoadingError -> LoadingError(onClick = state.onClick)
        }
    }
}
