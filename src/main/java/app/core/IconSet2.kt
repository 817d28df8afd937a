/*
 * Two composable lambdas: one draws the about icon, the other a full-screen progress screen.
 */
package app.core

import androidx.compose.runtime.Composable

object IconSet2 {
    val iconLambda: @Composable () -> Unit = {
        ProgressIconLambda.renderIcon()
    }

    val backgroundLambda: @Composable () -> Unit = {
        ProgressBackgroundLambda.renderBackground()
    }
}
