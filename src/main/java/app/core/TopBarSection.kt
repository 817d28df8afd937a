/*
 * Draws a top bar holding a sideways-scrolling row of numbered clip badges, colored by each clip's
 * status and whether it is selected, plus a second bar with a title, a share action and a close
 * action. TopBarSection(TopBarInfo) checks visibility and hands off to ClipsStatus. ClipsStatus
 * collects the selected index to scroll the row and draws one TopBarClipItem per clip. Each item
 * collects its own status and selection flows, so a badge recolors without the row changing.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.ui.graphics.Color

@androidx.compose.runtime.Composable
public fun ClipsStatus(topBarInfo: TopBarInfo) {
    // With no clips this returns before any scroll state or effect is created, so nothing is
    // drawn.
    if (topBarInfo.clipItems.isEmpty()) {
        return
    }
    val scrollState = androidx.compose.foundation.rememberScrollState()
    val widthPx = androidx.compose.ui.platform.LocalConfiguration.current.screenWidthDp
    // Holds 0 until the flow emits, and collection pauses while the lifecycle is below STARTED.
    val selectedIndexState = topBarInfo.selectedIndex
        .collectAsStateWithLifecycle(0)
    val selectedIndex = selectedIndexState.readIntState()
    // Keyed on the index, so each change cancels any running scroll and starts a new one. The
    // target is dpToPxInt(40) times the index minus the screenWidthDp value, so low indices give a
    // target at or below zero.
    androidx.compose.runtime.LaunchedEffect(selectedIndex) {
        // Scroll towards the selected clip whenever the selection changes
        scrollState.animateScrollTo(DensityUtils.dpToPxInt(40) * selectedIndexState.readIntState() - widthPx)
    }
    // The clip comes before the background so the fill follows the rounded bottom corners. Scroll
    // comes before the padding so the padding scrolls with the badges.
    androidx.compose.foundation.layout.Row(
        androidx.compose.ui.Modifier
            .fillMaxWidth()
            .clip(
                androidx.compose.foundation.shape.RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 20.dp, bottomStart = 20.dp)
            )
            .background(ThemeColors.getMainBG(androidx.compose.material.MaterialTheme.colors))
            .horizontalScroll(scrollState)
            .safeDrawingPadding()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        topBarInfo.clipItems.forEach {
            TopBarClipItem(it)
        }
    }
}

private fun State<Int>.readIntState(): Int = value

@Composable
fun TopBarClipItem(clip: TopBarClipItemInfo) {
    // The badge shows as Pending until its status flow emits.
    val status = clip.state.collectAsStateWithLifecycle(ClipStatus.Pending).value
    val selected = clip.selected.collectAsStateWithLifecycle(false).value
    // There are three statuses times two selection states, giving six fills. A selected badge uses
    // the strong color and an unselected one the muted color.
    val backgroundColor = when(status) {
        is ClipStatus.Failed -> if (selected) MaterialTheme.colors.error else ThemeColors.getErrorMuted(MaterialTheme.colors)
        is ClipStatus.Pending -> if (selected) ThemeColors.getBrandColorPrimary(MaterialTheme.colors) else ThemeColors.getAlternativeBG(MaterialTheme.colors)
        is ClipStatus.Passed -> if (selected) ThemeColors.getSuccess(MaterialTheme.colors) else ThemeColors.getSuccessMuted(MaterialTheme.colors)
    }
    // Selected badges always get surfaceLight text, while unselected text matches the status
    // color.
    val textColor = when(status) {
        is ClipStatus.Failed -> if (selected) ThemeColors.getSurfaceLight() else MaterialTheme.colors.error
        is ClipStatus.Pending -> if (selected) ThemeColors.getSurfaceLight() else ThemeColors.getNeutralPrimary(MaterialTheme.colors)
        is ClipStatus.Passed -> if (selected) ThemeColors.getSurfaceLight() else ThemeColors.getSuccess(MaterialTheme.colors)
    }
    // The circle is drawn before the 12dp clip, and clickable comes after it, so the press area
    // follows the rounded rectangle.
    Box(
        Modifier
            .size(36.dp)
            .background(backgroundColor, CircleShape)
            .clip(RoundedCornerShape(12.dp))
            .clickable {
                clip.onClick()
            },
        Alignment.TopStart) {
        Text(clip.number.toString(), modifier = Modifier.align(Alignment.Center), color = textColor, style = AppTypography.bodyMedium(MaterialTheme.typography))
    }
}

/**
 * This overload is picked by the TopBarInfo argument, and when isVisible is false nothing is
 * composed.
 */
@androidx.compose.runtime.Composable
public fun TopBarSection(info: TopBarInfo) {
    if (info.isVisible) {
        ClipsStatus(info)
    }
}

/**
 * The title is resolved on each composition, and the transparent background lets the content
 * behind the bar show through.
 */
@Composable
fun TopBarSection(info: TopBarSectionInfo) {
    TopBar(
        title = info.title.resolve(),
        actions = { ShareButton(info.onShareClick) },
        onClose = info.onBackClick,
        backgroundColor = Color.Transparent,
        titleColor = ThemeColors.surfaceLight,
        iconColor = ThemeColors.surfaceLight
    )
}
