/*
 * Renders a vertically scrolling list of mode cards from the flow in ModesSectionInfo. It also
 * reports to the caller whether the list is scrolled away from its top. ModesSection collects
 * info.modes and draws one ModeItem per entry, in the order the flow emits them, and passes the
 * scroll state's backward-scroll flag to info.onShowShadowChange. Each ModeItem shows an
 * illustration, title and description in a row, sends taps to the mode's onClick, and overlays a
 * lock icon while the mode's locked flow holds true.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.fenromex.pdd.R

@Composable
fun ModesSection(info: ModesSectionInfo) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val scrollState = rememberScrollState()
        // Keyed on the boolean, so the callback runs once on first composition and again only when
        // the flag flips. For example, it becomes true as soon as the content moves off the top,
        // not on every scroll offset.
        LaunchedEffect(scrollState.canScrollBackward)  {
            info.onShowShadowChange(scrollState.canScrollBackward)
        }

        // The padding comes after verticalScroll, so the horizontal and bottom safe-drawing insets
        // plus the extra 15 dp top and 24 dp bottom pad the scrolled content and move with it,
        // rather than shrinking the visible viewport.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.CenterHorizontally)
                .verticalScroll(scrollState)
                .navigationBarsPadding()
                .padding(
                    WindowInsets.safeDrawing
                        .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
                        .add(WindowInsets(top = 15.dp, bottom = 24.dp))
                        .asPaddingValues()
                ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Starts from an empty list, so no cards are drawn until the flow first emits.
            // Collection pauses while the lifecycle is below STARTED.
            val modes by info.modes.collectAsStateWithLifecycle(listOf())
            // Items carry no key, so cards are matched to modes by position when the list changes.
            for (mode in modes) {
                ModeItem(mode)
            }
        }
    }
}

@Composable
fun ModeItem(mode: ModeInfo) {
    // Modifier order matters here. The outer 16 dp horizontal padding sits outside the shadow and
    // click area. The 16 dp padding after clickable lies inside the card, so taps on the card's
    // padded edge still reach onClick.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .cardShadow(RoundedCornerShape(20.dp))
            .background(color = if(isSystemInDarkTheme()) ShadowColorDark else MaterialTheme.colors.MainBG)
            .clickable { mode.onClick() }
            .padding(16.dp)
            .height(IntrinsicSize.Max)
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title doubles as the image's accessibility description, so both always read the
            // same text.
            Image(
                painter = painterResource(mode.illustration.toRes()),
                contentDescription = mode.title.asString(),
                modifier = Modifier
                    .size(61.dp)
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = mode.title.asString(),
                    color = MaterialTheme.colors.NeutralPrimary,
                    style = MaterialTheme.typography.subtitleMedium
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = mode.description.asString(),
                    modifier = Modifier.padding(end = 16.dp),
                    color = MaterialTheme.colors.NeutralSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        // locked is collected without an initial value, so it must expose a current state of its
        // own. Because Box stacks its children, the icon is drawn over the Row at the top-end
        // corner and takes no space in the row's layout.
        val locked = mode.locked.collectAsStateWithLifecycle()
        if(locked.value) {
            Icon(
                painter = painterResource(R.drawable.ic_lock),
                contentDescription = "lock",
                modifier = Modifier.align(Alignment.TopEnd),
                tint = MaterialTheme.colors.NeutralSecondary
            )
        }
    }
}
