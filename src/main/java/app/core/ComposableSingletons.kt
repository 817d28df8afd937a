/*
 * Holds composable lambdas created once inside an object, so each caller reuses the same instance.
 * Two are grid-item spacers; the others draw an info icon and a themed full-screen backdrop.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

object ComposableSingletons {
    val spacer8Lambda: @Composable (LazyGridItemScope.() -> Unit) = {
        Spacer(Modifier.height(8.dp))
    }

    val spacer14Lambda: @Composable (LazyGridItemScope.() -> Unit) = {
        Spacer(Modifier.height(14.dp))
    }

    /**
     * The tint comes from the theme's neutralSecondary color, and "info" is the content
     * description read by accessibility services.
     */
    val infoIconLambda: @Composable (() -> Unit) = {
        Icon(painterResource(IconRes.info), "info", tint = MaterialTheme.colors.neutralSecondary)
    }

    /**
     * Fills all available space with the theme's mainBG color and pins its content to the
     * top-start corner.
     */
    val backgroundBoxLambda: @Composable (() -> Unit) = {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.mainBG), contentAlignment = Alignment.TopStart) {
            // Both callbacks are empty, so the screen drawn here reacts to none of its events.
            ClipsScreen(ClipsScreenInfo.DEFAULT, {}, {})
        }
    }

}
