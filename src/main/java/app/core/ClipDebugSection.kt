/*
 * Shows a debug dialog for one clip, with its preview, id, file name and download state, plus a
 * row of point buttons for setting its score. The dialog collects the clip from info.clip and then
 * that clip's own state flow. From the state it derives locked and scored flags, which choose the
 * status banner and which point buttons are enabled. A tapped point goes back through
 * info.onScoreChanged, and both the Close button and outside dismissal go through
 * info.onDismissRequest.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FileDownloadOff
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Draws the overlay whenever it is composed, and fills it only while info.clip holds a non-null
 * clip.
 */
@Composable
fun ClipDebugSection(
    info: ClipDebugSectionInfo,
    modifier: Modifier = Modifier
) {
    DialogCustomOverlay (
        onDismissRequest = info.onDismissRequest
    ){
        // When the flow holds null, the overlay is still shown but nothing is drawn inside it.
        val clip = info.clip.collectAsStateWithLifecycle().value
        if (clip != null) {
            // The clip's state is collected as its own flow, so a state change redraws the dialog
            // even when the clip object stays the same.
            val downloadState = clip.state.collectAsStateWithLifecycle().value
            Column(
                modifier = modifier.fillMaxWidth()
                    .background(
                        MaterialTheme.colors.surface,
                        shape = RoundedCornerShape(20.dp)
                    )
                    .padding(16.dp)
            ) {
                MainInfo(clip)
                // Counts as locked for both the Scored.Locked class and the LockedState object.
                val isLocked = downloadState is DownloadState.Scored.Locked || downloadState == DownloadState.LockedState
                // Scored.Locked counts as both locked and scored, so a locked clip that has a
                // score gets the lock banner and still has point buttons enabled. Downloaded
                // counts as scored, so it shows no banner at all.
                val isScored = downloadState is DownloadState.Scored.Locked || downloadState is DownloadState.Scored.Unlocked || downloadState == DownloadState.Downloaded
                if (isLocked) {
                    Spacer(modifier = Modifier.height(16.dp))
                    LockedInfo()
                }
                // The Not downloaded banner appears only when the clip is neither locked nor
                // scored, so at most one banner ever shows.
                if (!isLocked && !isScored) {
                    Spacer(modifier = Modifier.height(16.dp))
                    NotDownloadedInfo()
                }
                Spacer(modifier = Modifier.height(16.dp))
                // -1 stands for no score. Because -1 is also one of the point buttons, a
                // Downloaded clip shows the -1 button as selected.
                val selectedPoint = if (downloadState is DownloadState.Scored) {
                    (downloadState as DownloadState.Scored).score
                } else {
                    -1
                }
                // The score callback is passed straight through, so this dialog never changes the
                // clip's state itself. It relies on the callback to update the flow it is
                // collecting.
                SetPointsInfo(selectedPoint, isLocked, isScored, info.onScoreChanged)
                Spacer(modifier = Modifier.height(16.dp))
                AlternativeBgButton(
                    text = "Close",
                    onClick = info.onDismissRequest,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

/**
 * Fixed 48dp banner with a lock icon and label, shown for both locked states.
 */
@Composable
private fun LockedInfo() {
    Row(
        modifier = Modifier.fillMaxWidth()
            .height(48.dp)
            .background(
                ThemeColors.getAlternativeBG(MaterialTheme.colors),
                RoundedCornerShape(16.dp)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            Icons.Rounded.Lock,
            contentDescription = null,
            tint = ThemeColors.getBrandColorPrimary(MaterialTheme.colors)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            "Locked",
            color = ThemeColors.getBrandColorPrimary(MaterialTheme.colors),
            style = AppTypography.subtitleMedium(MaterialTheme.typography)
        )
    }
}

/**
 * Header row with the preview image beside a column of id badge, file name and state name.
 */
@Composable
private fun MainInfo(clip: Clip) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(clip.preview),
            contentDescription = null,
            modifier = Modifier
                .height(70.dp)
                .clip(RoundedCornerShape(16.dp))
        )
        Spacer(modifier =  Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier.size(18.dp)
                    .background(
                        MaterialTheme.colors.primaryVariant,
                        CircleShape
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The id is drawn inside an 18dp circle, so ids with more digits may not fit the
                // badge.
                Text(
                    text = clip.id.toString(),
                    modifier = Modifier.align(Alignment.Center),
                    color = ThemeColors.getSurfaceLight(),
                    style = AppTypography.labelMedium(MaterialTheme.typography)
                )
            }
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                "File name: ${clip.fileName}",
                color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                style = AppTypography.bodySmall(MaterialTheme.typography)
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Strips the DownloadState qualified-name prefix from the current state's class name,
            // giving labels such as Scored.Locked or LockedState. This reads clip.state.value
            // directly rather than using the collected value.
            Text(
                "State: ${clip.state.value::class.qualifiedName
                    ?.removePrefix(DownloadState::class.qualifiedName + ".")}",
                color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                style = AppTypography.bodySmall(MaterialTheme.typography)
            )
        }
    }
}

/**
 * Same layout as LockedInfo, with a download-off icon and a different label.
 */
@Composable
private fun NotDownloadedInfo() {
    Row(
        modifier = Modifier.fillMaxWidth()
            .height(48.dp)
            .background(
                ThemeColors.getAlternativeBG(MaterialTheme.colors),
                RoundedCornerShape(16.dp)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            Icons.Rounded.FileDownloadOff,
            contentDescription = null,
            tint = ThemeColors.getBrandColorPrimary(MaterialTheme.colors)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            "Not downloaded",
            color = ThemeColors.getBrandColorPrimary(MaterialTheme.colors),
            style = AppTypography.subtitleMedium(MaterialTheme.typography)
        )
    }
}

/**
 * Draws one 48dp button for each point value and leaves the choice to the caller through
 * onPointSelected.
 */
@Composable
@OptIn(ExperimentalLayoutApi::class)
private fun SetPointsInfo(
    selectedPoint: Int,
    isLocked: Boolean,
    isScored: Boolean,
    onPointSelected: (Int) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            "Set points",
            color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
            style = AppTypography.bodySmall(MaterialTheme.typography)
        )
        Spacer(modifier = Modifier.height(8.dp))
        FlowRow {
            // Seven values from -1 through 5, where -1 is the no-score choice.
            val points = -1..5
            points.forEach { point ->
                // Points can only be set once scored; a locked clip that already has a score can't go back to -1
                val isEnabled = isScored && (!isLocked || selectedPoint < 0 || point != -1)
                Box(
                    modifier = Modifier.padding(end = 8.dp, bottom = 8.dp)
                        .size(48.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .conditional(!isEnabled) {
                            alpha(0.5f)
                        }
                        .background(ThemeColors.getAlternativeBG(MaterialTheme.colors))
                        .clickable {
                            // The clickable modifier is attached to every button, so a tap on a
                            // disabled one is taken but calls nothing.
                            if (isEnabled) {
                                onPointSelected(point)
                            }
                        }
                        .conditional(selectedPoint == point) {
                            border(
                                width = 2.dp,
                                color = ThemeColors.getBrandColorPrimary(MaterialTheme.colors),
                                shape = RoundedCornerShape(16.dp)
                            )
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = point.toString(),
                        modifier = Modifier.align(Alignment.Center),
                        color = ThemeColors.getBrandColorPrimary(MaterialTheme.colors),
                        style = AppTypography.subtitleMedium(MaterialTheme.typography)
                    )
                }
            }
        }
    }
}
