/*
 * Lays out a scrollable result screen from a HazardResultProblemInfo. It shows a progress section
 * for info.problem, a rounded panel with an icon and underlined official-source text, a
 * description and a close button. Only two parts of info are read: problem goes to
 * HazardProgressSection and onCloseClick is handed unchanged to the button. OfficialDSABlock holds
 * no state and reads only string resources, so it can be reused on its own.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

@Composable
fun HazardResultScreen(info: HazardResultProblemInfo) {
    // Padding is the safe-drawing insets on the horizontal and bottom sides plus fixed 16, 8, 16
    // and 20 dp for left, top, right and bottom. The top inset is left out, so only the fixed 8 dp
    // sits above the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom
                )
                    .add(WindowInsets(16.dp, 8.dp, 16.dp, 20.dp))
                    .asPaddingValues()
            )
            .background(ThemeColors.mainBG),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The progress section is always the first child, before the official-source panel.
        HazardProgressSection(info.problem)

        // The clip comes before the background, so the fill keeps the 20 dp rounded corners, and
        // the inner 16 dp padding is applied inside the fill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(
                    ThemeColors.alternativeBG,
                )
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The null content description makes accessibility services skip the icon, so the text
            // beside it carries the meaning.
            Icon(
                painter = painterResource(DrawableResources.officialDsaIcon),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp),
                tint = ThemeColors.accentPrimary
            )
            Spacer(modifier = Modifier.size(8.dp))
            // Takes the rest of the row after the 20 dp icon and 8 dp gap.
            OfficialDSABlock()
        }
        Spacer(modifier = Modifier.size(24.dp))
        Text(
            stringResource(StringResources.hazardResultDescription),
            modifier = Modifier.fillMaxWidth(),
            color = ThemeColors.neutralPrimary,
            style = AppTypography.bodyLarge
        )
        Spacer(Modifier.fillMaxWidth().height(24.dp))
        Spacer(modifier = Modifier.fillMaxSize().weight(1f))
        // The button does nothing itself; the tap goes straight to info.onCloseClick.
        AccentPrimaryButtonWithLottie(
            text = stringResource(StringResources.hazardResultClose),
            onClick = info.onCloseClick,
            modifier = Modifier.fillMaxWidth(),
            rawRes = LottieResources.buttonAnimation
        )
    }
}

/**
 * Builds one Text from three string resources, prefix, link and suffix, and underlines only the
 * middle one.
 */
@Composable
fun OfficialDSABlock() {
    Text(buildAnnotatedString {
        // The trailing space here and the leading space on the suffix keep the underlined part
        // apart from the words around it.
        append("${stringResource(StringResources.officialDsaPrefix)} ")
        // The underline is styling alone; no click handling is attached to this span.
        withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
            append(stringResource(StringResources.officialDsaLink))
        }
        append(" ${stringResource(StringResources.officialDsaSuffix)}")
    }, color = ThemeColors.neutralPrimary, style = AppTypography.subtitleMedium)
}
