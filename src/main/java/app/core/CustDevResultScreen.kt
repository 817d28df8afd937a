/*
 * Renders a scrollable column with a title and one tappable card per answer; tapping a card calls
 * that answer's onClick. One scroll state drives both the vertical scroll and a nested-scroll
 * connection built from it. Horizontal and bottom safe-drawing insets become padding, and the top
 * inset is left to the caller.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp

@Composable
fun CustDevResultScreen(info: CustDevResultScreenInfo, modifier: Modifier = Modifier) {
    val scroll = rememberScrollState()

    // Without keys, remember builds the connection once and keeps it across recompositions, bound
    // to the scroll state that rememberScrollState holds just above.
    val nestedScroll = remember {
        ScrollStateNestedScrollConnection(scroll)
    }

    // Modifier order matters here. nestedScroll wraps verticalScroll, so the connection sits above
    // the scrollable and receives its scroll deltas. The inset padding comes after verticalScroll,
    // so it pads the scrolled content instead of shrinking the viewport.
    Column(
        modifier = modifier
            .nestedScroll(nestedScroll)
            .verticalScroll(scroll)
            .padding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom
                ).asPaddingValues()
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Spacer(Modifier.height(24.dp))

        Text(
            text = info.title,
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.titleMedium(MaterialTheme.typography),
        )
        Spacer(Modifier.height(28.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Answers appear in list order. An empty list leaves only the title and spacers.
            for (it in info.answers) {
                Answer(it)
            }
        }
        Spacer(Modifier.height(20.dp))
    }
}

@Composable
private fun Answer(answer: CustDevAnswer) {
    val text = answer.text
    val typography = AppTypography.bodyLarge(MaterialTheme.typography)
    val colors = MaterialTheme.colors
    val textColor = ThemeColors.getNeutralPrimary(colors)

    // The modifiers build the card from the outside in: a 16dp outer margin, then a clip to 20dp
    // corners applied before background and clickable so the fill and ripple stay rounded. The
    // inner padding comes last, so the whole padded area is tappable.
    Text(
        text = text,
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .clip(
                shape = RoundedCornerShape(20.dp),
            )
            .background(ThemeColors.getMainBG(colors))
            .clickable { answer.onClick() }
            .padding(
                horizontal = 16.dp,
                vertical = 20.dp,
            ),
        color = textColor,
        style = typography,
    )
}
