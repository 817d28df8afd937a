/*
 * Renders a scrollable checklist under a top bar, with one row per ChecklistPoint holding an
 * animated status icon and a card showing title, subtitle and an optional chevron. Each row
 * collects its point's passedState flow and picks icon, card shape and card color from the current
 * PassedState, showing NotPassed until the flow emits. A screen-level effect feeds the first
 * point's passedState through FilteredFlow, which keeps only Failed values, into
 * ScrollToEndCollector, so each failure of that point scrolls the list to its end. Icon taps go to
 * point.onPointClick and card taps go to point.onClick.
 */
package app.core

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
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
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ChecklistScreen(
    info: ChecklistScreenInfo,
    onBackClick: () -> Unit,
) {
    Column {
        TopBar(
            title = "Driver's license guide",
            onClose = onBackClick,
        )
        // One scroll state drives both verticalScroll below and the auto-scroll effect.
        val scrollState = rememberScrollState()
        // Keyed on Unit, so collection starts once when the screen enters composition, is not
        // restarted if info changes, and is cancelled when the screen leaves. info.points must not
        // be empty, because first() throws on an empty list.
        LaunchedEffect(Unit) {
            val filteredFlow = FilteredFlow(info.points.first().passedState)
            val scrollToEndCollector = ScrollToEndCollector(scrollState)
            filteredFlow.collect(scrollToEndCollector)
        }
        // System insets on the sides and bottom plus fixed margins, with the top left out. For
        // example, a 24dp bottom navigation inset gives 44dp of bottom padding.
        val padding = WindowInsets.safeDrawing
            .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
            .add(WindowInsets(left = 16.dp, right = 16.dp, bottom = 20.dp))
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(padding.asPaddingValues()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The arrangement adds its 8dp after this spacer, so the first point sits 16dp below
            // the top.
            Spacer(Modifier.height(8.dp))
            for (point in info.points) {
                Point(point)
            }
        }
    }
}

@Composable
private fun Point(point: ChecklistPoint) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Overrides the row's Top alignment, so the icon stays centered against a card of any
        // height.
        PointIndicator(point, Modifier.align(Alignment.CenterVertically))
        Spacer(Modifier.width(8.dp))
        PointContent(point)
    }
}

@Composable
private fun PointContent(point: ChecklistPoint) {
    // Holds the whole PassedState. Collection pauses while the lifecycle is below STARTED.
    val isFailedState = point.passedState.collectAsStateWithLifecycle(PassedState.NotPassed).value
    // Answered cards interpolate by backgroundColorFraction between two theme-dependent colors,
    // where 0 gives the first, 1 the second and 0.5 the midpoint. Unanswered cards use one flat
    // color.
    val backgroundColor = if (isFailedState is PassedState.Answered) {
        lerp(
            if (isSystemInDarkTheme()) Color(0xFF8879A2) else Color(0xFFF7F4FC),
            if (isSystemInDarkTheme()) Color(0xFF6921C4) else Color(0xFFDBCBEF),
            point.backgroundColorFraction
        )
    } else {
        if (isSystemInDarkTheme()) shadowColorDark else MaterialTheme.colors.mainBG
    }
    // For answered cards the clip comes before background and clickable, so the fill and the
    // ripple stay inside the 20dp corners. Padding comes last, so the 16dp lies inside the
    // colored, clickable area.
    val modifier = Modifier
        .fillMaxWidth()
        .conditional(isFailedState !is PassedState.Answered) { RoundedBackgroundModifier.roundedBackground(this) }
        .conditional(isFailedState is PassedState.Answered) { RoundedClipModifier.roundedClip(this) }
        .background(backgroundColor)
        .conditional(point.onClick != null) {
            clickable {
                point.onClick?.invoke()
            }
        }
        .padding(16.dp)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text the width left after the spacer and chevron, so long text
        // wraps instead of pushing the chevron out.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            with(point) {
                // A null check on a property of point does not smart-cast, which is why the
                // non-null assertion is needed.
                if (!title.isNullOrBlank()) {
                    Text(
                        text = title!!,
                        color = MaterialTheme.colors.neutralPrimary,
                        style = MaterialTheme.typography.subtitleMedium
                    )
                    Spacer(Modifier.height(2.dp))
                }
                if (!subtitle.isNullOrBlank()) {
                    Text(
                        text = subtitle!!,
                        color = MaterialTheme.colors.neutralPrimary.copy(alpha = 0.6f),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
        Spacer(Modifier.width(24.dp))
        if (point.onClick != null) {
            Icon(
                Icons.Rounded.ChevronRight,
                contentDescription = "open",
                tint = MaterialTheme.colors.neutralSecondary
            )
        }
    }
}

@Composable
private fun PointIndicator(
    point: ChecklistPoint,
    modifier: Modifier = Modifier,
) {
    val isFailedState = point.passedState.collectAsStateWithLifecycle(PassedState.NotPassed).value
    // Reports the point's index, separately from the card's onClick.
    IconButton(
        onClick = { point.onPointClick(point.index) },
        modifier = modifier.size(40.dp)
    ) {
        // The new icon scales in while the old one scales out. Moving into Answered uses a bouncy
        // spring and moving back to NotPassed a non-bouncy one. clip = false lets the overshoot
        // draw outside the 40dp button.
        AnimatedContent(
            targetState = isFailedState,
            transitionSpec = {
                (scaleIn(
                    animationSpec = spring(
                        dampingRatio = if (targetState is PassedState.Answered) Spring.DampingRatioMediumBouncy
                        else Spring.DampingRatioNoBouncy,
                        stiffness = Spring.StiffnessMediumLow
                    )
                ) togetherWith (scaleOut()))
                    .using(
                        SizeTransform(clip = false)
                    )
            },
            label = "passed point",
        ) { passedState ->
            with(PointIconContent(point)) {
                showPointIcon(passedState)
            }
        }
    }
}
