/*
 * Builds a vertically scrolling benefits screen: a clock header, a centered title and subtitle, a
 * list of benefit rows, and action buttons at the bottom, with an optional close button laid over
 * the top-left corner. BenefitsScreen gets its callbacks from BenefitsScreenInfo and passes them
 * down. A null callback hides its control: the close button for onCloseClick, the skip button for
 * onLaterClick. Benefits and Benefit turn each BenefitInfo into an icon-and-text row.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Draws the subtitle centered with 32dp side margins. The body-large style is copied with the
 * neutral primary color, so the text keeps that color whatever HighlightedText adds.
 */
@Composable
fun Subtitle() {
    HighlightedText(
        text = stringResource(StringRes.benefitsSubtitle),
        textStyle = AppTypography
            .bodyLarge(MaterialTheme.typography)
            .copy(
                ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                textAlign = TextAlign.Center
            ),
        modifier = Modifier
            .padding(horizontal = 32.dp)
    )
}

@Composable
private fun Title() {
    Text(
        stringResource(StringRes.benefitsTitle),
        modifier = Modifier.padding(horizontal = 32.dp),
        style = AppTypography.headlineSmall(MaterialTheme.typography),
        color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
        textAlign = TextAlign.Center,
    )
}

@Composable
fun BenefitsScreen(
    info: BenefitsScreenInfo,
    innerPadding: PaddingValues = PaddingValues()
) {
    // Applies safe-drawing insets first and the caller's innerPadding after them, so content
    // clears the system bars and any scaffold padding. The Box lets the close button sit on top of
    // the Column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .padding(innerPadding),
        contentAlignment = Alignment.TopStart
    ) {
        // The scroll state lets the whole stack scroll when it is taller than the screen.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(44.dp))
            // Centers the clock image over a tinted background shape. Dark theme uses a fixed
            // color, and light theme uses the theme's accent color.
            Box(contentAlignment = Alignment.Center) {
                // The null content description marks the background shape as decorative, so only
                // the clock image is announced.
                Icon(
                    painterResource(IconRes.clockBackground), null,
                    tint =
                        if (isSystemInDarkTheme()) Color(0xFF3F2A58)
                        else ThemeColors.getAccentPrimary(MaterialTheme.colors)
                )
                Image(painterResource(IconRes.clock), "clock")
            }
            Spacer(Modifier.height(20.dp))
            Title()
            Spacer(Modifier.height(12.dp))
            Subtitle()
            Spacer(Modifier.height(32.dp))
            // Builds the three benefit rows from string and icon resources on each composition.
            Benefits(
                listOf(
                    BenefitInfo(
                        stringResource(StringRes.firstBenefit),
                        BenefitIcons.firstBenefit
                    ),
                    BenefitInfo(
                        stringResource(StringRes.secondBenefit),
                        BenefitIcons.secondBenefit
                    ),
                    BenefitInfo(
                        stringResource(StringRes.thirdBenefit),
                        BenefitIcons.thirdBenefit
                    )
                )
            )
            Spacer(Modifier.height(20.dp))
            Spacer(Modifier.weight(1f))
            BenefitsButtons(
                onSetExamDateClick = info.onSetExamDateClick,
                onLaterClick = info.onLaterClick
            )
        }
        // The close button appears only when a close callback is supplied. It is declared after
        // the Column, so it is drawn above it at the top start.
        if (info.onCloseClick != null)
            IconButton(
                onClick = info.onCloseClick,
                modifier = Modifier.padding(start = 4.dp),
                content = ResourceHolder.closeIconLambda
            )
    }
}

@Composable
fun Benefits(benefits: List<BenefitInfo>) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Every row, including the last one, is followed by a 16dp gap. An empty list produces no
        // rows and no gaps.
        for (benefit in benefits) {
            Benefit(benefit)
            Spacer(Modifier.height(16.dp))
        }
    }
}

@Composable
fun BenefitsButtons(
    onSetExamDateClick: () -> Unit,
    onLaterClick: (() -> Unit)?
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The skip button and its 8dp gap appear only when a later callback is given. Otherwise
        // the create-plan button stands alone.
        if (onLaterClick != null) {
            AlternativeBgButton(
                stringResource(StringRes.benefitsSkip), onLaterClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("skipButton")
            )
            Spacer(Modifier.height(8.dp))
        }
        // The test tags on both buttons give tests a way to find them.
        AccentPrimaryButton(
            stringResource(StringRes.benefitsCreatePlan), onSetExamDateClick,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("createPlanButton")
        )
        Spacer(Modifier.height(20.dp))
    }
}

@Composable
fun Benefit(benefit: BenefitInfo) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The background is drawn at the full 44dp before the 12dp padding is applied. The circle
        // therefore stays 44dp while the glyph shrinks to 44 − 2×12 = 20dp. The benefit text
        // doubles as the icon's content description.
        Icon(
            painterResource(benefit.iconRes),
            benefit.text,
            modifier = Modifier
                .size(44.dp)
                .background(ThemeColors.getAlternativeBG(MaterialTheme.colors), CircleShape)
                .padding(12.dp),
            tint = ThemeColors.getAccentPrimary(MaterialTheme.colors)
        )
        Spacer(Modifier.width(12.dp))
        Text(
            benefit.text,
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.bodyLarge(MaterialTheme.typography)
        )
    }
}
