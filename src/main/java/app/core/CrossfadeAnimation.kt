/*
 * Exposes four composable lambdas that each forward to a render object; only stateLambda takes a
 * UserInfoState, while the others show fixed UserInfoSection states.
 */
package app.core

import androidx.compose.runtime.Composable

object CrossfadeAnimation {
    val stateLambda: @Composable (UserInfoState) -> Unit = { state ->
        UserInfoStateLambda.renderState(state)
    }

    val headerLambda: @Composable () -> Unit = {
        UserInfoHeaderLambda.renderHeader()
    }

    val emptyStateLambda: @Composable () -> Unit = {
        UserInfoEmptyLambda.renderEmptyState()
    }

    val actionLambda: @Composable () -> Unit = {
        UserInfoActionLambda.renderAction()
    }
}
