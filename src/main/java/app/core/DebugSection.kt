/*
 * Builds a scrollable debug dialog for the current clip that shows its id, filename and taps and
 * offers buttons for test actions. Every value and callback comes from one DebugSectionInfo: its
 * flows are collected into state with lifecycle awareness, and its lambdas get the button presses.
 * Nothing is composed until the visible flow emits true. The dialog's content stacks a title, a
 * wrapping row of labels, a row of score buttons and two full-width action buttons.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * FlowRow is an experimental layout API, so the opt-in is needed for both FlowRow blocks below.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DebugSection(info: DebugSectionInfo) {
    // Render nothing while the debug section is hidden
    val debugVisible by info.visible.collectAsStateWithLifecycle(initialValue = false)

    // Returning early also means none of the clip-info flows below are collected while the dialog
    // is hidden; they start collecting again, from their initial values, once it reappears.
    if (!debugVisible) return

    // Dismissal, whether from outside the content or otherwise, goes only to
    // info.onDismissRequest; the dialog never sets visible itself, so the owner of that flow must
    // turn it off.
    DialogCustomOverlay(onDismissRequest = info.onDismissRequest) {
        // Scrolling is applied after the background and before the padding, so the rounded
        // background scrolls with the content and the padding sits inside the scrolled area.
        Column(modifier = Modifier.fillMaxWidth()
            .background(ThemeColors.getMainBG(MaterialTheme.colors), RoundedCornerShape(20.dp))
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text("Clip debug section",
                color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                style = AppTypography.titleLarge(MaterialTheme.typography))
            Spacer(Modifier.height(8.dp))
            // The three labels wrap onto extra lines when the dialog is too narrow, with 24 dp
            // between labels and 8 dp between lines.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each label starts with an empty string until its flow first emits, so it reads
                // "Clip ID: " briefly instead of failing.
                val clipId by info.clipId.collectAsStateWithLifecycle(initialValue = "")
                Text("Clip ID: $clipId",
                    color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                    style = AppTypography.bodySmall(MaterialTheme.typography))
                val filename by info.filename.collectAsStateWithLifecycle(initialValue = "")
                Text("Filename: $filename",
                    color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                    style = AppTypography.bodySmall(MaterialTheme.typography))
                // The taps flow is collected with a string initial value, and the label shows
                // whatever value it emits, interpolated as text.
                val taps by info.taps.collectAsStateWithLifecycle(initialValue = "")
                Text("Taps: $taps",
                    color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                    style = AppTypography.bodySmall(MaterialTheme.typography))
            }
            Spacer(Modifier.height(24.dp))
            Text("Make tap with score:",
                color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                style = AppTypography.bodyLarge(MaterialTheme.typography))
            Spacer(Modifier.height(8.dp))
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // repeat hands out indices 0 through 5, so the buttons show the scores 0, 1, 2, 3,
                // 4 and 5, and each passes its own number to onScoreTapClick.
                repeat(6) { score ->
                    ScoreButton(score, info.onScoreTapClick)
                }
            }
            Spacer(Modifier.height(24.dp))
            Text("Other actions:",
                color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                style = AppTypography.bodyLarge(MaterialTheme.typography))
            Spacer(Modifier.height(8.dp))
            // Both action buttons span the full width and invoke their callbacks directly, with no
            // confirmation step.
            AlternativeBgButton("Spawn 10 random taps", info.onSpawn10RandomTapsClick,
                Modifier.fillMaxWidth())
            Spacer(Modifier.height(8.dp))
            AccentPrimaryButton("Next clip", info.onNextClipClick, Modifier.fillMaxWidth())
        }
    }
}

/**
 * Draws one 48 dp rounded square and, on click, reports its fixed score to the shared callback.
 */
@Composable
private fun ScoreButton(score: Int, onClick: (Int) -> Unit) {
    // The clip comes before the background and clickable, so both the fill and the touch ripple
    // keep the 16 dp rounded corners.
    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(ThemeColors.getAlternativeBG(MaterialTheme.colors))
            .clickable { onClick(score) },
        contentAlignment = Alignment.TopStart
    ) {
        // The inner align(Center) overrides the box's TopStart alignment, so the number sits
        // centred in the square.
        Text(
            text = score.toString(),
            modifier = Modifier
                .align(Alignment.Center),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.subtitleMedium(MaterialTheme.typography)
        )
    }
}
