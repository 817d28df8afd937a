/*
 * Shared Compose UI pieces: a small tinted close icon, a rounded hint panel with a leading icon,
 * and helpers that read the status bar, navigation bar and screen heights in dp. The CloseButton
 * object wraps the icon and adds a text button driven by the back dispatcher. Colours and text
 * styles come from ThemeColors and AppTypography, resolved against the current MaterialTheme
 * colours and typography.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.material.Text
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CloseButtonIconDialog(
    modifier: Modifier = Modifier,
    size: Dp = 16.dp,
    tint: Color = ThemeColors.getSurfaceLight(),
    onClick: () -> Unit,
) {
    // The size is chained after the caller's modifier, so it applies to the whole button, and the
    // icon is drawn inside that area.
    IconButton(onClick = onClick, modifier = modifier.size(size)) {
        Icon(
            painter = painterResource(DrawableResources.ic_close),
            contentDescription = "",
            tint = tint
        )
    }
}

@Composable
fun HintContainer(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Modifier order matters here: clip comes before background so the fill gets rounded corners,
    // and padding comes last so the 16.dp inset sits inside the coloured area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(ThemeColors.getAlternativeBG(MaterialTheme.colors))
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = painterResource(DrawableResources.ic_hint),
            contentDescription = "",
            tint = ThemeColors.getBrandColorPrimary(MaterialTheme.colors),
            modifier = Modifier.size(20.dp)
        )
        // Puts an 8.dp gap between the 20.dp hint icon and the caller's content, which follows in
        // the same row.
        Spacer(modifier = Modifier.width(8.dp))
        content()
    }
}

@Composable
fun getStatusBarHeightDp(): Dp {
    // Insets are read in pixels for the current density, and toDp divides by that density; 72 px
    // at density 3.0 gives 24.dp.
    val top = WindowInsets.statusBars.getTop(LocalDensity.current)
    return with(LocalDensity.current) { top.toDp() }
}

@Composable
fun getNavigationBarHeightDp(): Dp {
    // Uses the same pixel-to-dp conversion for the bottom navigation bar inset, and gives 0.dp
    // when no bottom inset is reported.
    val bottom = WindowInsets.navigationBars.getBottom(LocalDensity.current)
    return with(LocalDensity.current) { bottom.toDp() }
}

// Current screen height in dp
@Composable
fun getScreenHeightDp(): Int {
    // Read from the Configuration rather than from insets, so it comes back as a plain Int and not
    // as Dp.
    return LocalConfiguration.current.screenHeightDp
}

/**
 * Close buttons of full-screen pages. [Show] is a titled button that closes the page the way the
 * system back button does; [close] is the plain cross icon with the caller's colour and action.
 */
object CloseButton {
    @Composable
    fun Show(title: String, modifier: Modifier = Modifier) {
        // The dispatcher owner can be missing from the composition; in that case the button still
        // shows, but a click does nothing.
        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        TextButton(onClick = { dispatcher?.onBackPressed() }, modifier = modifier.fillMaxWidth()) {
            Text(
                text = title,
                color = ThemeColors.getBrandColorPrimary(MaterialTheme.colors),
                style = AppTypography.bodyLarge(MaterialTheme.typography)
            )
        }
    }

    /**
     * Forwards only the colour and the action, so the icon keeps the 16.dp default size of
     * CloseButtonIconDialog.
     */
    @Composable
    fun close(modifier: Modifier = Modifier, color: Color, onClick: () -> Unit) {
        CloseButtonIconDialog(modifier = modifier, tint = color, onClick = onClick)
    }
}
