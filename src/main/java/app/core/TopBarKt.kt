/*
 * Draws a full-width top bar with three parts: a 56 dp row holding an optional close button, a
 * one-line ellipsized title and optional trailing actions, and optional content stacked beneath in
 * the same column. The bar pads itself for the top and horizontal safe-drawing insets. Its shadow
 * animates between 0 and 10 dp as the caller's effectOnScroll state flips.
 */
package app.core

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

/**
 * effectOnScroll defaults to a remembered state that is always false, so the bar stays flat unless
 * a caller passes its own state.
 */
@Composable
fun TopBar(
    title: String,
    actions: (@Composable () -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    backgroundColor: Color = MaterialTheme.colors.MainBG,
    titleColor: Color = MaterialTheme.colors.NeutralPrimary,
    iconColor: Color = MaterialTheme.colors.NeutralSecondary,
    effectOnScroll: State<Boolean> = remember { derivedStateOf { false } },
    bottomContent: (@Composable ColumnScope.() -> Unit)? = null
) {
    // A change of effectOnScroll animates toward the new target instead of jumping.
    val elevation = animateDpAsState(if (effectOnScroll.value) 10.dp else 0.dp, label = "elevation")
    // zIndex 50 keeps the bar and its shadow above later siblings. The background comes before the
    // inset padding, so its colour also fills the inset area while the row starts below it.
    val top = Modifier.then(
        Modifier.fillMaxWidth().zIndex(50f).graphicsLayer {
            // Reading the animated value inside the layer block lets shadow changes update the
            // layer without recomposing the bar.
            shadowElevation = elevation.value.toPx()
            ambientShadowColor = BorderDark
            spotShadowColor = BorderDark
        }.background(backgroundColor)
        .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal))
    )
    Column(
        modifier = top,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.then(
                    Modifier.fillMaxWidth().height(56.dp)
                ),
                content = {
                    if (onClose != null) {
                        // With a close button, 4 dp spacers sit before and after it. Without one,
                        // a single 16 dp spacer indents the title. The weighted spacer after the
                        // title pushes the actions to the end.
                        Spacer(modifier = Modifier.width(4.dp))
                        IconButton(
                            onClick = onClose,
                            modifier = Modifier.then(Modifier.testTag("closeButton")),
                            content = { Icon(
                                painter = painterResource(IconRes.close),
                                contentDescription = "close",
                                tint = iconColor
                            ) }
                        )
                    }
                    Spacer(modifier = if (onClose == null) Modifier.width(16.dp) else Modifier.width(4.dp))
                    Text(
                        text = title,
                        color = titleColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.appBarTitle()
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    actions?.invoke()
                }
            )
            bottomContent?.invoke(this)
        }
    )
}
