/*
 * Shows the result of a test run on a full-screen gradient background and picks a landscape or
 * portrait arrangement from the device orientation. Both arrangements use the same three parts: a
 * transparent top bar whose close action calls onBackClick, a TestInfo block with a pass/fail
 * image, a passed/total count and a message, and an AppInfo card whose button gets its handler
 * from info.actionClick(). PatrolTestResultScreen is the entry point. Landscape and Portrait only
 * place these parts and apply safe-drawing insets on the screen edges each part touches.
 */
package app.core

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Stacks a logo, a headline and a full-width button, centred, with 20 dp spacers above, between
 * and below them. The 16 dp horizontal padding is chained after the caller's modifier, so any
 * background the caller adds there (as both layouts do) sits outside this padding.
 */
@Composable
public fun AppInfo(
    info: PatrolTestResultInfo,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.CenterHorizontally
    ) {
        Spacer(Modifier.height(20.dp))
        Image(
            painter = painterResource(ImageRes.resultLogo),
            contentDescription = null,
            modifier = Modifier.size(82.dp)
        )
        Spacer(Modifier.height(20.dp))
        Text(
            text = stringResource(StringRes.resultHeadline),
            style = AppTypography.bodyLarge(MaterialTheme.typography),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            textAlign = TextAlign.Companion.Center,
        )
        Spacer(Modifier.height(20.dp))
        // info.actionClick() runs each time AppInfo composes, not on click, and the value it
        // returns becomes the button's click handler.
        AccentPrimaryButton(
            text = stringResource(UiStrings.buttonLabel),
            onClick = info.actionClick(),
            modifier = Modifier.Companion.fillMaxWidth()
        )
        Spacer(Modifier.height(20.dp))
    }
}

/**
 * Puts the top bar above a row split into two equal halves by weight(1f), with a 20 dp gap between
 * them. Unlike Portrait, the caller's modifier goes on the Row, not on the outer Column.
 */
@Composable
public fun Landscape(
    info: PatrolTestResultInfo,
    onBackClick: () -> Unit,
    modifier: Modifier,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start,
    ) {
        TopBar(
            title = stringResource(StringRes.screenTitle),
            onClose = onBackClick,
            backgroundColor = Color.Companion.Transparent,
            titleColor = ThemeColors.getSurfaceLight(),
            iconColor = ThemeColors.getSurfaceLight(),
        )
        Row(
            modifier = modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Companion.Top,
        ) {
            Column(
                modifier = Modifier.Companion.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Companion.Start,
            ) {
                // Equal-weight spacers above and below centre the block vertically in the space
                // left in the column.
                Spacer(Modifier.Companion.weight(1f))
                // Only the start and bottom insets are taken, because this half touches the start
                // and bottom screen edges. They are applied before the 40 dp horizontal padding,
                // so both add up.
                val topBar = WindowInsets.Companion.safeDrawing
                    .only(WindowInsetsSides.Companion.Start + WindowInsetsSides.Companion.Bottom)
                    .asPaddingValues()
                TestInfo(info, 160.dp, Modifier.padding(topBar).padding(horizontal = 40.dp))
                Spacer(Modifier.weight(1f))
            }
            Spacer(Modifier.width(20.dp))
            Column(
                modifier = Modifier.Companion.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Companion.Start,
            ) {
                Spacer(Modifier.weight(1f))
                // The 60 dp end padding comes before background, so it stays outside the rounded
                // card and leaves a gap at the end edge. All four corners are rounded by 20 dp.
                AppInfo(info, Modifier.padding(end = 60.dp).background(
                    ThemeColors.getMainBG(MaterialTheme.colors), shape = RoundedCornerShape(20.dp)))

                Spacer(Modifier.weight(1f))
            }
        }
    }
}

/**
 * The top bar sits first. Two equal-weight spacers centre TestInfo in the space between the top
 * bar and the card, and the card is placed last, at the bottom.
 */
@Composable
public fun Portrait(
    info: PatrolTestResultInfo,
    onBackClick: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.CenterHorizontally,
    ) {
        TopBar(
            title = stringResource(StringRes.screenTitle),
            onClose = onBackClick,
            backgroundColor = Color.Companion.Transparent,
            titleColor = ThemeColors.getSurfaceLight(),
            iconColor = ThemeColors.getSurfaceLight(),
        )
        Spacer(Modifier.weight(1f))
        TestInfo(info, 200.dp, Modifier.padding(horizontal = 16.dp))
        Spacer(Modifier.weight(1f))
        // Horizontal and bottom insets are applied after background. The card's colour then
        // reaches under the system bars while its content stays clear of them. Only the top
        // corners are rounded because the card meets the bottom edge.
        val bottomBar = WindowInsets.Companion.safeDrawing
            .only(WindowInsetsSides.Companion.Horizontal + WindowInsetsSides.Companion.Bottom)
            .asPaddingValues()
        AppInfo(
            info,
            Modifier
                .background(
                    ThemeColors.getMainBG(MaterialTheme.colors),
                    RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                )
                .padding(bottomBar),
        )
    }
}

@Composable
public fun PatrolTestResultScreen(
    info: PatrolTestResultInfo,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The gradient Box always fills the whole screen. The caller's modifier is passed only to the
    // chosen layout.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(brush = ThemeColors.getPurpleBackgroundGradient(MaterialTheme.colors)),
        contentAlignment = Alignment.Companion.TopStart,
    ) {
        // Reading LocalConfiguration.current makes this recompose when the configuration changes,
        // so rotating the device swaps layouts. Any orientation other than landscape, including
        // undefined, falls through to Portrait.
        val configuration = LocalConfiguration.current
        val isLandscape =
            configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            Landscape(info, onBackClick, modifier)
        } else {
            Portrait(info, onBackClick, modifier)
        }
    }
}

@Composable
public fun TestInfo(
    info: PatrolTestResultInfo,
    imageWidth: Dp,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Companion.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The image depends only on passedCount(), with 4 as the cut-off. For example, 4/10 shows
        // the passed image and 3/3 shows the failed one. The message below uses the same test.
        val imageRes =
            if (info.passedCount() >= 4) IconRes.passedImage else IconRes.failedImage
        // FillWidth scales the image to imageWidth (160 dp in landscape, 200 dp in portrait) and
        // keeps its aspect ratio, so the height follows from that width.
        Image(
            painter = painterResource(imageRes),
            contentDescription = null,
            modifier = Modifier.width(imageWidth),
            contentScale = ContentScale.FillWidth,
        )
        Spacer(Modifier.height(24.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Companion.CenterVertically
        ) {
            // The warning icon and its fixed tint appear in both the passed and the failed case.
            Icon(
                painter = painterResource(IconRes.warningIcon),
                contentDescription = null,
                tint = Color(0xFFFAC32A)
            )
            Spacer(Modifier.width(8.dp))

            // Builds text such as "3/5" from the two counts. It does not check that passed is at
            // most total.
            Text(
                text = "${info.passedCount()}/${info.totalCount()}",
                color = ThemeColors.getSurfaceLight(),
                style = AppTypography.subtitleMedium(MaterialTheme.typography)
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = if (info.passedCount() >= 4) {
                stringResource(StringRes.passedMessage)
            } else {
                stringResource(StringRes.failedMessage)
            },
            color = ThemeColors.getSurfaceLight(),
            textAlign = TextAlign.Companion.Center,
            style = AppTypography.headlineSmall(MaterialTheme.typography)
        )
    }
}
