/*
 * Draws an offline-mode settings card: a fixed title, then one of four bodies chosen by the
 * current value of info.offlineModeState, and an optional dialog driven by info.examDialog. Both
 * flows are collected with lifecycle awareness, so each new emission recomposes the card and can
 * swap which body is shown. Each body receives its own state object and passes that object's
 * callback lambdas straight to its clickable pill, so button actions come only from the state. The
 * progress states draw a "downloaded/total" counter above a two-layer bar.
 */
package app.core

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Top-level card. It reads theme colors and typography once per composition, and each branch below
 * reads them again inside its own composable.
 */
@Composable
fun OfflineModeSetting(
    info: OfflineModeInfo,
    modifier: Modifier = Modifier
) {
    // In the system dark theme the card background is the shadow color. Otherwise it is the main
    // background color.
    val darkTheme = isSystemInDarkTheme()
    val colors = MaterialTheme.colors
    val typography = MaterialTheme.typography

    // Modifier order matters here. The shadow is applied before the background so it sits outside
    // the fill. Padding comes after the background so the 16dp inset stays colored.
    // animateContentSize comes last, so the height change is animated when a state switch changes
    // the body.
    Column(
        modifier = modifier
            .cardShadow(shape = RoundedCornerShape(20.dp))
            .background(
                color = if (darkTheme) {
                    ThemeColors.getShadowColorDark()
                } else {
                    ThemeColors.getMainBG(colors)
                }
            )
            .padding(16.dp)
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(EditProfileStrings.offline_mode_title),
            style = typography.subtitleMedium,
            color = ThemeColors.getNeutralPrimary(colors)
        )
        // Only the latest emitted state is rendered. For example, a move from Downloading to
        // DownloadComplete replaces the counter and bar with the description and delete pill.
        when (val offlineModeState = info.offlineModeState.collectAsStateWithLifecycle().value) {
            is OfflineModeState.Disabled -> DisabledContent(offlineModeState)
            is OfflineModeState.DownloadStopped -> DownloadStoppedContent(offlineModeState)
            is OfflineModeState.Downloading -> DownloadingContent(offlineModeState)
            is OfflineModeState.DownloadComplete -> DownloadCompleteContent(offlineModeState)
        }
        // A null value shows no dialog. Any non-null value is passed to ExamDialog inside the
        // card's Column.
        info.examDialog.collectAsStateWithLifecycle().value?.let { examInfo ->
            ExamDialog(examInfo)
        }
    }
}

/**
 * Body for an active download. It shows a label, a right-aligned counter and a progress bar, and
 * has no button.
 */
@Composable
internal fun DownloadingContent(
    state: OfflineModeState.Downloading
) {
    val colors = MaterialTheme.colors
    val typography = MaterialTheme.typography

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(EditProfileStrings.offline_mode_downloading_label),
                style = typography.bodyMedium,
                color = ThemeColors.getNeutralPrimary(colors)
            )
            Spacer(
                modifier = Modifier.weight(1f)
            )
            // The weighted spacer takes up the free width in the row, which pushes this counter to
            // the right edge. With 3 of 12 files it reads "3/12".
            Text(
                text = "${state.downloadedFilesCount}/${state.totalFilesCount}",
                style = typography.labelLarge,
                color = ThemeColors.getNeutralPrimary(colors)
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // Progress bar: full-width track with a filled part sized by the progress fraction
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(50))
                .background(ThemeColors.getAlternativeBG(colors))
        ) {
            // The fill width is state.progress taken as a fraction of the track. For example, 0.25
            // fills a quarter of the track. The fill is clipped with the same 50% rounding, so its
            // right end stays rounded.
            Box(
                modifier = Modifier
                    .fillMaxWidth(state.progress)
                    .height(8.dp)
                    .clip(RoundedCornerShape(50))
                    .background(ThemeColors.getBrandColorSecondary(colors))
            )
        }
    }
}

/**
 * Body shown when the download is finished. It shows a description and one pill that calls
 * state.onDeleteClick.
 */
@Composable
internal fun DownloadCompleteContent(
    state: OfflineModeState.DownloadComplete
) {
    val colors = MaterialTheme.colors
    val typography = MaterialTheme.typography

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(4.dp))
        // The description's format argument is a fixed number turned into text, not a value read
        // from the state.
        Text(
            text = stringResource(EditProfileStrings.offline_mode_complete_description, 690.toString()),
            style = typography.bodyMedium,
            color = ThemeColors.getNeutralSecondary(colors)
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The pill's modifiers run in this order: clip, then background, then clickable, then
        // padding. Because padding comes last, the whole padded pill area is tappable, and the
        // ripple is clipped to the rounded shape.
        Text(
            text = stringResource(EditProfileStrings.offline_mode_complete_action),
            style = typography.labelLarge,
            color = ThemeColors.getNeutralPrimary(colors),
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(ThemeColors.getAlternativeBG(colors))
                .clickable(
                    onClick = state.onDeleteClick
                )
                .padding(horizontal = 24.dp, vertical = 7.dp)
        )
    }
}

/**
 * Body for a paused download. It has the same counter and bar layout as DownloadingContent, plus a
 * pill that calls state.onDownloadClick so the user can continue.
 */
@Composable
internal fun DownloadStoppedContent(
    state: OfflineModeState.DownloadStopped
) {
    val colors = MaterialTheme.colors
    val typography = MaterialTheme.typography

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(EditProfileStrings.offline_mode_stopped_label),
                style = typography.bodyMedium,
                color = ThemeColors.getNeutralPrimary(colors)
            )
            Spacer(
                modifier = Modifier.weight(1f)
            )
            Text(
                text = "${state.downloadedFilesCount}/${state.totalFilesCount}",
                style = typography.labelLarge,
                color = ThemeColors.getNeutralPrimary(colors)
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // Progress bar: full-width track with a filled part sized by the progress fraction
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(50))
                .background(ThemeColors.getAlternativeBG(colors))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(state.progress)
                    .height(8.dp)
                    .clip(RoundedCornerShape(50))
                    .background(ThemeColors.getBrandColorSecondary(colors))
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The resume pill uses the same clip, background, clickable and padding order as the other
        // pills, so every action button in the card has the same shape and tap area.
        Text(
            text = stringResource(EditProfileStrings.offline_mode_stopped_action),
            style = typography.labelLarge,
            color = ThemeColors.getNeutralPrimary(colors),
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(ThemeColors.getAlternativeBG(colors))
                .clickable(
                    onClick = state.onDownloadClick
                )
                .padding(horizontal = 24.dp, vertical = 7.dp)
        )
    }
}

/**
 * Body shown when offline mode is off. It shows a description and a pill wired to
 * state.onDownloadClick.
 */
@Composable
internal fun DisabledContent(
    state: OfflineModeState.Disabled
) {
    val colors = MaterialTheme.colors
    val typography = MaterialTheme.typography

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(4.dp))
        // Like the complete state, this description gets the same fixed number as its only format
        // argument.
        Text(
            text = stringResource(EditProfileStrings.offline_mode_disabled_description, 690.toString()),
            style = typography.bodyMedium,
            color = ThemeColors.getNeutralSecondary(colors)
        )
        Spacer(modifier = Modifier.height(16.dp))
        // This label is read from CommonStrings, while every other text in the card comes from
        // EditProfileStrings.
        Text(
            text = stringResource(CommonStrings.disabled_content_action),
            style = typography.labelLarge,
            color = ThemeColors.getNeutralPrimary(colors),
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(ThemeColors.getAlternativeBG(colors))
                .clickable(
                    onClick = state.onDownloadClick
                )
                .padding(horizontal = 24.dp, vertical = 7.dp)
        )
    }
}
