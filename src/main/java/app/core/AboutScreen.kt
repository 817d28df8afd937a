/*
 * Builds the about screen in Jetpack Compose. AboutScreen stacks a TopBar, whose close action
 * calls onBackClick, above Content, which scrolls the introductory text, the group list and a
 * start button. Data only flows downward: strings come from StringIds resources, and colors and
 * text styles come from ThemeColors and AppTypography applied to the current MaterialTheme. The
 * only part of AboutScreenInfo used is onStartClick. No composable here keeps state apart from the
 * scroll position remembered in Content.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R

@Composable
fun AboutScreen(
    info: AboutScreenInfo,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // fillMaxSize is chained after the caller's modifier, so the column fills whatever space the
    // caller's own modifiers leave.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = stringResource(StringIds.aboutScreenTitle),
            onClose = onBackClick
        )
        Content(info)
    }
}

@Composable
fun Content(
    info: AboutScreenInfo,
) {
    // Scrolling is applied before padding, so the inset padding sits inside the scrolled content
    // and moves with it. WindowInsets.add sums each side: with a 24dp bottom system inset, the
    // bottom padding becomes 24 + 20 = 44dp. The top gets only the fixed 12dp because the top side
    // is not taken from safeDrawing.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                WindowInsets.safeDrawing
                    .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
                    .add(
                        WindowInsets(
                            left = 16.dp,
                            top = 12.dp,
                            right = 16.dp,
                            bottom = 20.dp
                        )
                    )
                    .asPaddingValues()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AboutInfo()

        Spacer(Modifier.height(20.dp))

        // Takes the remaining height so the button sits at the bottom
        Spacer(Modifier.weight(1f))
        // The click handler always passes null to onStartClick. The button fills the column width
        // and receives R.raw.animation as its raw resource.
        AccentPrimaryButtonWithLottie(
            text = stringResource(StringIds.startButton),
            onClick = { info.onStartClick(null) },
            modifier = Modifier.fillMaxWidth(),
            rawRes = R.raw.animation
        )
    }
}

@Composable
fun AboutInfo(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The three texts and the group list appear in a fixed order, separated by spacers of 8,
        // 24 and 12dp.
        Text(
            text = stringResource(StringIds.aboutInfoTitle),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.titleMedium(MaterialTheme.typography)
        )
        Spacer(Modifier.height(8.dp))
        // The 38dp end padding narrows only the description, so it wraps earlier than the headings
        // and group texts.
        Text(
            text = stringResource(StringIds.aboutInfoDescription),
            modifier = Modifier
                .padding(end = 38.dp),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.bodyLarge(MaterialTheme.typography)
        )
        Spacer(Modifier.height(24.dp))
        Text(
            text = stringResource(StringIds.groupsTitle),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.titleMedium(MaterialTheme.typography)
        )
        Spacer(Modifier.height(12.dp))
        Groups()
    }
}

@Composable
fun Groups() {
    // spacedBy(12.dp) inserts 12dp only between adjacent items, so the four groups get three gaps
    // and no space before the first or after the last.
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each group is tied to its own theme color, in order: success, warning, accent primary
        // and grey point.
        GroupItem(
            color = ThemeColors.getSuccess(MaterialTheme.colors),
            title = stringResource(StringIds.firstGroupTitle),
            subtitle = stringResource(StringIds.firstGroupDescription)
        )
        GroupItem(
            color = ThemeColors.getWarning(MaterialTheme.colors),
            title = stringResource(StringIds.secondGroupTitle),
            subtitle = stringResource(StringIds.secondGroupDescription)
        )
        GroupItem(
            color = ThemeColors.getAccentPrimary(MaterialTheme.colors),
            title = stringResource(StringIds.thirdGroupTitle),
            subtitle = stringResource(StringIds.thirdGroupDescription)
        )
        GroupItem(
            color = ThemeColors.getGreyPointColor(MaterialTheme.colors),
            title = stringResource(StringIds.fourthGroupTitle),
            subtitle = stringResource(StringIds.fourthGroupDescription)
        )
    }
}

@Composable
fun GroupItem(
    color: Color,
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The dot is drawn by a Spacer with no content. clip must come before background so
            // the fill is painted inside the circle; with the two swapped, the whole 12dp square
            // would be filled.
            Spacer(
                modifier = Modifier
                    .size(12.dp)
                    .clip(CircleShape)
                    .background(color)
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = title,
                color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                style = AppTypography.subtitleMedium(MaterialTheme.typography)
            )
        }
        Spacer(Modifier.height(2.dp))
        // The subtitle sits outside the Row, so it starts at the column edge rather than under the
        // title text, which is indented by 12 + 8 = 20dp.
        Text(
            text = subtitle,
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.bodyLarge(MaterialTheme.typography)
        )
    }
}
