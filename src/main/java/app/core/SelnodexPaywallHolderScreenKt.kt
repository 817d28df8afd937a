/*
 * Fills the screen with a paywall: a spinner on the main background until the configuration flow
 * yields a value, then SelnodexPaywallScreen padded by the safe-drawing insets. Crossfade animates
 * the change between the loading and loaded states. While overlayVisible is true, a translucent
 * layer with another spinner fades in over the loaded paywall.
 */
package app.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selnodex.ui.SelnodexPaywallInsets
import com.selnodex.ui.SelnodexPaywallScreen

@Composable
internal fun SelnodexPaywallHolderScreen(
    info: PaywallInfo,
    modifier: Modifier = Modifier,
) = Box(modifier.fillMaxSize()) {
    val density = LocalDensity.current

    // Insets are read once per composition in pixels from the current density and passed down as
    // raw numbers.
    val top = WindowInsets.safeDrawing.getTop(density)
    val bottom = WindowInsets.safeDrawing.getBottom(density)
    // A fixed Ltr direction makes left and right the physical sides whatever the layout direction.
    val left = WindowInsets.safeDrawing.getLeft(density, LayoutDirection.Ltr)
    val right = WindowInsets.safeDrawing.getRight(density, LayoutDirection.Ltr)

    // A null initial value makes the first frame show the loading state; collection pauses while
    // the lifecycle is below STARTED.
    val paywallConfiguration by info.viewConfiguration.collectAsStateWithLifecycle(initialValue = null)
    // tween(500, 200) runs the fade for 500 ms after a 200 ms delay.
    Crossfade(
        paywallConfiguration,
        animationSpec = tween(500, 200),
        modifier = Modifier.fillMaxSize(),
    ) {
        when(it) {
            // Shown until the configuration flow emits a non-null value.
            null -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colors.getMainBG())
                ) {
                    CircularProgressIndicator(
                        Modifier.align(Alignment.Center),
                        color = MaterialTheme.colors.getBrandColorPrimary(),
                    )
                }
            }
            else -> {
                // The second argument is passed as null.
                SelnodexPaywallScreen(
                    it,
                    null,
                    info.eventListener,
                    SelnodexPaywallInsets.of(left, top, right, bottom),
                )

                // The overlay flow is collected only once a configuration exists, and it reads
                // false until it emits.
                val productLoadingInProgress by info.overlayVisible.collectAsStateWithLifecycle(false)
                AnimatedVisibility(
                    visible = productLoadingInProgress,
                    enter = fadeIn(tween(500)),
                    exit = fadeOut(tween(500)),
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colors.getMainBG().copy(alpha = 0.7f)),
                    ) {
                        CircularProgressIndicator(
                            Modifier.align(Alignment.Center),
                            color = MaterialTheme.colors.getBrandColorPrimary(),
                        )
                    }
                }
            }
        }
    }
}
