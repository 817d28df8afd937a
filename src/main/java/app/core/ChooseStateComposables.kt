/*
 * Holds five ready-made composable lambdas, each of which draws one small piece of UI by calling a
 * function on a private holder object: an accent-coloured dot, a 12dp gap, a badge on a full-size
 * background (with a "New" state or the default one), and a padded AnimatedSection. None of them
 * share state. The lambdas that take an AnimatedVisibilityScope or LazyItemScope receiver can only
 * be invoked inside those scopes.
 */
package app.core

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableStateFlow

object ChooseStateComposables {

    /**
     * The receiver type limits this lambda to AnimatedVisibility-style content, even though
     * drawing the dot does not use the scope.
     */
    val ChooseStateDotLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        DotContent.run {
            // run makes DotContent the dispatch receiver, so its member extension can be called
            // with the lambda's own scope as the extension receiver.
            drawDot()
        }
    }

    /**
     * The LazyItemScope receiver ties this lambda to an item block of a lazy list.
     */
    val ChooseStateItemSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        ItemSpacerContent.run {
            drawItemSpacer()
        }
    }

    val ChooseStateNewBadgeLambda: @Composable () -> Unit = {
        NewBadgeContent.run {
            drawNewBadge()
        }
    }

    val ChooseStatePaddedLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        PaddedContent.run {
            drawPadded()
        }
    }

    val ChooseStateFullScreenBoxLambda: @Composable () -> Unit = {
        FullScreenBoxContent.run {
            drawFullScreenBox()
        }
    }

    private object DotContent {
        @Composable
        fun AnimatedVisibilityScope.drawDot() {
            // Padding is applied before size, so the 8dp end gap lies outside the circle: the
            // layout is 16dp wide and 8dp tall, and only the inner 8x8 area is painted.
            Spacer(
                Modifier
                    .padding(end = 8.dp)
                    .size(8.dp)
                    .background(MaterialTheme.colors.accentPrimary, CircleShape)
            )
        }
    }

    private object ItemSpacerContent {
        @Composable
        fun LazyItemScope.drawItemSpacer() {
            // Only the height is set, so the spacer adds 12dp of vertical space and takes no
            // width.
            Spacer(Modifier.height(12.dp))
        }
    }

    private object NewBadgeContent {
        @Composable
        fun drawNewBadge() {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.mainBG),
                contentAlignment = Alignment.TopStart
            ) {
                // copy keeps every other field of the created config and replaces only state. The
                // flow is built again each time this composable runs, because it is not
                // remembered.
                val badgeConfig = BadgeConfig.create().copy(
                    state = MutableStateFlow("New")
                )
                BadgeItem(badgeConfig, false, {})
            }
        }
    }

    private object PaddedContent {
        @Composable
        fun AnimatedVisibilityScope.drawPadded() {
            // Only a 16dp horizontal padding modifier is supplied here.
            AnimatedSection(Modifier.padding(horizontal = 16.dp))
        }
    }

    private object FullScreenBoxContent {
        @Composable
        fun drawFullScreenBox() {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.mainBG),
                contentAlignment = Alignment.TopStart
            ) {
                // This is the same box as the "New" badge, but it uses the config exactly as
                // BadgeConfig.create returns it.
                BadgeItem(BadgeConfig.create(), false, {})
            }
        }
    }
}
