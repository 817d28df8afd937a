/*
 * Renders one video card: a thumbnail, a zero-padded clip number and a status indicator picked
 * from the clip's download state. VideoSection collects info.downloadState, dims the thumbnail for
 * the plain locked state, and uses a when expression to hand the state to one of five small
 * indicator composables. Both click and long click report info.number back through the callbacks
 * held in ClipItemState.
 */
package app.core

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Download
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Draws a 12 dp dot and the score text side by side. The dot uses the success color for a score of
 * 4 or more and the error color below that, so 4 gives success and 3 gives error.
 */
@Composable
fun CompleteStateIndicator(score: Int) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier
                .size(12.dp)
                .background(
                    color = if (score >= 4) ThemeColors.getSuccess(
                        MaterialTheme.colors
                    ) else MaterialTheme.colors.error,
                    shape = CircleShape
                )
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The score is turned into a string before it goes to the string resource, so the resource
        // receives text rather than a number.
        Text(
            text = stringResource(ExplanationStrings.completeScore, score.toString()),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.labelLarge(
                MaterialTheme.typography
            )
        )
    }
}

/**
 * Shows only the downloaded label, in the theme's primaryVariant color.
 */
@Composable
fun DownloadedStateIndicator() {
    Text(
        text = stringResource(ExplanationStrings.downloaded),
        color = MaterialTheme.colors.primaryVariant,
        style = AppTypography.labelLarge(
            MaterialTheme.typography
        )
    )
}

/**
 * Shows a 12 dp ring. It is a spinning determinate ring once the animated progress reaches 0.1;
 * below that it is an indeterminate spinner.
 */
@Composable
fun DownloadingStateIndicator(progress: Float) {
    Box(
        modifier = Modifier.padding(end = 2.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Smooths jumps in progress. A change from 0.3 to 0.5 animates instead of snapping, so the
        // ring fill moves gradually.
        val animatedProgress by animateFloatAsState(
            targetValue = progress,
            label = "downloading progress"
        )

        // The test uses the animated value, not the raw one. A jump from 0 to 0.5 keeps the
        // indeterminate spinner until the animation passes 0.1, and progress of 0.05 never leaves
        // it.
        if (animatedProgress >= 0.1f) {
            // The infinite transition is created only in this branch, so it runs only while the
            // determinate ring is shown.
            val infiniteTransition = rememberInfiniteTransition(label = "infinitely rotating progress")
            // Turns from 0 to 360 degrees over 1000 ms with linear easing and restarts each time,
            // giving one full turn per second.
            val rotation by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 360f,
                animationSpec = infiniteRepeatable(
                    animation = tween(1_000, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
                ),
                label = "progress rotation"
            )

            CircularProgressIndicator(
                progress = animatedProgress,
                modifier = Modifier
                    .size(12.dp)
                    .graphicsLayer {
                        // The rotation is applied in the graphics layer, so it changes only how
                        // the ring is drawn and not its layout size or position.
                        rotationZ = rotation
                    },
                color = MaterialTheme.colors.secondary,
                strokeWidth = 1.dp,
            )
        } else {
            // This call has no progress argument, which makes it Material's indeterminate spinner.
            CircularProgressIndicator(
                modifier = Modifier.size(12.dp),
                color = MaterialTheme.colors.secondary,
                strokeWidth = 1.dp,
            )
        }
    }
}

/**
 * Draws a 16 dp lock icon. Its content description is null, so accessibility services treat it as
 * decorative.
 */
@Composable
fun LockedStateIndicator() {
    Icon(
        painter = painterResource(IconRes.locked),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = ThemeColors.getNeutralSecondary(
            MaterialTheme.colors
        )
    )
}

@Composable
fun NeedDownloadStateIndicator() {
    Icon(
        imageVector = Icons.Rounded.Download,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = MaterialTheme.colors.secondary
    )
}

/**
 * The card takes its data and its click callbacks from info; only the outer placement comes from
 * modifier.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VideoSection(
    info: ClipItemState,
    modifier: Modifier = Modifier
) {
    // Modifier order sets the layout. The first 6 dp padding sits outside the shadow and acts as a
    // margin, and the click area covers the background. The last 8 dp padding sits inside the
    // background. In dark theme the shadow color is used as the card background.
    Box(
        modifier = modifier
            .padding(6.dp)
            .cardShadow(
                shape = RoundedCornerShape(12.dp)
            )
            .combinedClickable(
                onClick = { info.onClick(info.number) },
                onLongClick = { info.onLongClick(info.number) }
            )
            .background(
                if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark() else ThemeColors.getMainBG(MaterialTheme.colors)
            )
            .padding(8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Collection pauses while the lifecycle is below STARTED. Reading .value here makes the
        // whole Box recompose whenever the state changes.
        val downloadState = info.downloadState.collectAsStateWithLifecycle().value

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // preview
            Image(
                painter = painterResource(info.thumbnailRes),
                contentDescription = "video preview",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(77.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .alpha(
                        if (downloadState is DownloadState.LockedState) {
                            // Half opacity applies only to LockedState. Scored.Locked still shows
                            // the lock icon but keeps a full-opacity thumbnail.
                            0.5f
                        } else {
                            1f
                        }
                    ),
            )

            Spacer(modifier = Modifier.height(8.dp))

            // SpaceBetween puts the number at the left edge and the indicator at the right. The
            // number is padded to two digits, so 7 shows as "07" and 12 stays "12".
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // video number
                Text(
                    text = info.number.toString().padStart(2, '0'),
                    color = ThemeColors.getNeutralSecondary(
                        MaterialTheme.colors
                    ),
                    style = AppTypography.bodyMedium(
                        MaterialTheme.typography
                    )
                )

                // Branch order matters. Scored.Locked is matched before the general Scored branch,
                // so a locked scored clip shows the lock icon rather than its score.
                when (val state = downloadState) {
                    DownloadState.LockedState, is DownloadState.Scored.Locked -> LockedStateIndicator()
                    DownloadState.NeedDownload -> NeedDownloadStateIndicator()
                    is DownloadState.Downloading -> DownloadingStateIndicator(state.progress)
                    DownloadState.Downloaded -> DownloadedStateIndicator()
                    is DownloadState.Scored -> CompleteStateIndicator(state.score)
                }
            }
        }
    }
}
