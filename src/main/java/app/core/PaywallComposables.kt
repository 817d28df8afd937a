/*
 * Holds two composable lambdas: a paywall holder screen with no view configuration and its close
 * dialog hidden, and a full-screen loading view for animated-visibility content.
 */
package app.core

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.MutableStateFlow

object PaywallComposables {
    val paywallContent: @Composable () -> Unit = {
        SelnodexPaywallHolderScreen(
            SelnodexPaywallHolderScreenInfo(
                viewConfigurationState = MutableStateFlow(null),
                eventListener = SelnodexPaywallEventListener(),
                closeDialogVisible = MutableStateFlow(false)
            )
        )
    }

    val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        FullScreenLoading()
    }
}
