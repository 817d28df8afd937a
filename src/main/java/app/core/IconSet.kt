/*
 * Wraps each render function in a stored composable lambda, so callers can pass icon or screen
 * content as slots without calling it directly.
 */
package app.core

import androidx.compose.runtime.Composable

object IconSet {

    val copyIconTopLambda: @Composable () -> Unit = {
        CopyIconTopComposable.renderCopyIconTop()
    }

    val copyIconBottomLambda: @Composable () -> Unit = {
        CopyIconBottomComposable.renderCopyIcon()
    }

    val actionLambda: @Composable () -> Unit = {
        DevSettingsActionComposable.renderActionButton()
    }

}
