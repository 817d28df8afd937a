/*
 * Shows a score out of 75 as a card with a half-circle gauge, the number, a pass or fail caption
 * and, while below the pass mark, a threshold tick and a hint. HazardProgressSection collects the
 * score Flow and passes the plain Int to ArcProgressBarBlock and TextProgressBlock. Both are
 * stacked in one Box at its bottom centre, so the text sits inside the arc. Every pass/fail choice
 * (colour, caption, tick and hint) goes through Int.isPassing, but the tick angle is a fixed
 * number that must be recomputed by hand if the pass mark changes.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.Flow

@Composable
fun HazardProgressSection(progress: Flow<Int>) {
    // Collection follows the lifecycle, and -1 marks that nothing has been emitted yet, a value no
    // real score takes.
    val progressValue = progress.collectAsStateWithLifecycle(initialValue = -1).value
    // Negative values, including the initial -1, render nothing, not even the trailing spacer, so
    // the card appears only once a score of zero or more arrives.
    if (progressValue < 0) return

    Column {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .cardShadow(RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(22.dp))
                .background(ThemeColors.getMainBGCardForm(MaterialTheme.colors))
                .padding(horizontal = 16.dp, vertical = 20.dp)
        ) {
            // The arc and the text share BottomCenter and are drawn in this order, so the number
            // and caption sit in the hollow of the arc, on top of it.
            ArcProgressBarBlock(
                modifier = Modifier.align(Alignment.BottomCenter),
                progress = progressValue
            )
            TextProgressBlock(
                modifier = Modifier.align(Alignment.BottomCenter),
                progress = progressValue
            )
            // The hint is shown only while failing, at the top of the card and pushed right by the
            // 60dp start padding.
            if (progressValue.isPassing().not()) {
                Text(
                    text = stringResource(ExplanationStrings.passThreshold),
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(start = 60.dp, top = 20.dp),
                    color = ThemeColors.getSuccess(MaterialTheme.colors),
                    style = AppTypography.bodySmall(MaterialTheme.typography)
                )
            }
        }
        Spacer(modifier = Modifier.size(24.dp))
    }
}

@Composable
fun TextProgressBlock(
    modifier: Modifier,
    progress: Int
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                text = progress.toString(),
                style = TextStyle(
                    color = getColorByProgress(progress),
                    fontSize = 34.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 42.sp,
                )
            )

            Spacer(modifier = Modifier.size(10.dp))

            Text(
                text = "/ 75",
                modifier = Modifier.padding(bottom = 3.dp),
                style = TextStyle(
                    color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                    fontSize = 24.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 28.sp
                )
            )
        }
        Spacer(modifier = modifier.size(4.dp))
        // The caption resource and its colour both follow isPassing, so the wording and the colour
        // always agree.
        Text(
            text = stringResource(
                if (progress.isPassing()) {
                    ExplanationStrings.resultPassed
                } else {
                    ExplanationStrings.resultFailed
                }
            ),
            color = getColorByProgress(progress),
            style = AppTypography.bodyMedium(MaterialTheme.typography)
        )
    }
}

@Composable
fun ArcProgressBarBlock(
    modifier: Modifier,
    progress: Int
) {
    Box(modifier = modifier) {
        // The background track is always a full half circle, 180 degrees starting at 180, and the
        // filled arc is drawn over it.
        ArcProgressBar(
            color = ThemeColors.getAlternativeBG(MaterialTheme.colors),
            sweepAngle = 180f,
            startAngle = 180f,
            height = 153.dp
        )
        // The sweep maps the score onto 180 degrees: a score of 30 gives 30 / 75 * 180 = 72
        // degrees, and 75 fills the whole track.
        ArcProgressBar(
            color = getColorByProgress(progress),
            sweepAngle = (progress / 75f) * 180f,
            startAngle = 180f,
            height = 153.dp
        )
        // 285.6 is 180 + 44 / 75 * 180 = 180 + 105.6, where the fill would end at exactly the pass
        // mark. The tick is hidden once the score passes, because the fill then reaches it. The
        // Butt cap keeps the tick to its 2 degrees with no rounded ends.
        if (progress.isPassing().not()) {
            // Short tick marking the pass threshold on the arc
            ArcProgressBar(
                color = ThemeColors.getSuccess(MaterialTheme.colors),
                sweepAngle = 2f,
                startAngle = 285.6f,
                height = 153.dp,
                cap = StrokeCap.Butt
            )
        }
    }
}

/**
 * The pass mark is inclusive: 44 passes and 43 fails.
 */
fun Int.isPassing(): Boolean =
    this >= 44

@Composable
fun getColorByProgress(progress: Int): Color = if (progress.isPassing()) {
    ThemeColors.getSuccess(MaterialTheme.colors)
} else {
    MaterialTheme.colors.error
}
