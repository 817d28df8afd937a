/*
 * Renders a tappable statistics card with Jetpack Compose. StatsSection collects two
 * lifecycle-aware flows from StatsSectionInfo: mainInfo feeds Main, which draws a count title over
 * a layered progress bar, and detailsInfo feeds both the chevron's visibility and the collapsible
 * DetailsInfo list of colored label/value rows. A local expanded flag, flipped by tapping the
 * card, drives the chevron rotation and whether the detail list is shown. Animations smooth
 * changes of tab, counts and rows.
 */
package app.core

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun DetailsInfo(model: DetailsInfoModel) {
    // The whole column is the animated target, so a new rows list is animated in as a replacement
    // rather than having its rows updated in place.
    AnimatedContent(
        targetState = model.rows,
        label = "detail rows"
    ) { rows ->
        Column {
            rows.forEach { row -> DetailsRow(row) }
        }
    }
}

@Composable
fun DetailsRow(model: DetailRowModel) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A Spacer with a circular background serves as the 12dp colored dot marking the row.
        Spacer(
            modifier = Modifier
                .size(12.dp)
                .background(color = model.color.toColor(), shape = CircleShape)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = model.label.asString(),
            style = AppTypography.bodyMedium(MaterialTheme.typography),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)
        )
        // The weighted spacer takes all leftover width, pushing the value text to the row's end
        // edge.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = model.value.asString(),
            style = AppTypography.labelLarge(MaterialTheme.typography),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)
        )
    }
}

@Suppress("MagicNumber")
@Composable
fun Main(info: MainInfo, modifier: Modifier = Modifier) {
    val progress = info.progress
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The target is only a boolean, so the animation runs when switching to or from the
        // Unviewed tab; count changes just recompose the current content.
        AnimatedContent(
            targetState = info.selectedTab == ClipFilter.Unviewed,
            modifier = Modifier.fillMaxWidth(),
            label = "title"
        ) { unviewed ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both branches format the same fraction, e.g. primaryCount 3 and allClipsCount 10
                // give "3/10"; only the string resource differs, and in the unviewed case the
                // title gets end alignment through conditional.
                Text(
                    text = if (unviewed) stringResource(
                        ExplanationStrings.unviewedTitle,
                        progress.primaryCount.toString() + "/" + progress.allClipsCount.toString()
                    )
                    else stringResource(
                        ExplanationStrings.clipsTitle,
                        progress.primaryCount.toString() + "/" + progress.allClipsCount.toString()
                    ),
                    modifier = Modifier.conditional(unviewed) { align(Alignment.End) },
                    color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                    style = AppTypography.labelLarge(MaterialTheme.typography)
                )
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        // This pill-shaped track (RoundedCornerShape(50) means 50 percent corners) stacks its
        // children in order, so later bars paint over earlier ones.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(
                    color = ThemeColors.getAlternativeBG(MaterialTheme.colors),
                    shape = RoundedCornerShape(50)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // For All, the green bar spans both buckets and the red bar drawn next covers its
            // start. With 10 clips, 3 zero-to-three and 5 four-to-five, green fills 0.8, red 0.3,
            // leaving green visible from 0.3 to 0.8.
            val fourToFive by animateFloatAsState(
                targetValue = when (progress) {
                    is ClipCounts.All -> (progress.fourToFiveCount + progress.zeroToThreeCount).toFloat() / progress.allClipsCount
                    is ClipCounts.FourToFive -> progress.fourToFiveCount.toFloat() / progress.allClipsCount
                    else -> 0f
                },
                label = "four to five"
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth(fraction = fourToFive)
                    .fillMaxHeight()
                    .background(
                        color = ThemeColors.getSuccess(MaterialTheme.colors),
                        shape = RoundedCornerShape(50)
                    )
            )
            // For ZeroToThree and All this is the red share; for any other count type it animates
            // to 0 and disappears.
            val zeroToThree by animateFloatAsState(
                targetValue = when (progress) {
                    is ClipCounts.ZeroToThree -> progress.zeroToThreeCount.toFloat() / progress.allClipsCount
                    is ClipCounts.All -> progress.zeroToThreeCount.toFloat() / progress.allClipsCount
                    else -> 0f
                },
                label = "zero to three"
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth(fraction = zeroToThree)
                    .fillMaxHeight()
                    .background(
                        color = MaterialTheme.colors.error,
                        shape = RoundedCornerShape(50)
                    )
            )
            // Only the Unviewed count type gives a nonzero fraction here; every other type shrinks
            // this bar to nothing.
            val unviewed by animateFloatAsState(
                targetValue = if (progress is ClipCounts.Unviewed)
                    progress.unviewedCount.toFloat() / progress.allClipsCount else 0f,
                label = "unviewed"
            )
            // Aligning CenterEnd makes this bar grow from the right edge, e.g. 4 unviewed of 10
            // fills the rightmost 40 percent.
            Spacer(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxWidth(fraction = unviewed)
                    .fillMaxHeight()
                    .background(
                        color = MaterialTheme.colors.primaryVariant,
                        shape = RoundedCornerShape(50)
                    )
            )
        }
    }
}

@Composable
fun StatsSection(info: StatsSectionInfo, modifier: Modifier = Modifier) {
    // Read once here so the chevron and the detail list both use the same details value.
    val value by info.detailsInfo.collectAsStateWithLifecycle()
    // remember has no key, so the flag is seeded from the rows present at first composition and
    // later row changes never reset it; only taps change it afterwards.
    var expanded by remember { mutableStateOf(value.rows.isNotEmpty()) }
    // Shadow and background come before clickable and padding, so the whole padded card, not just
    // its content, is the tap target; indication = null suppresses the ripple.
    Column(
        modifier = modifier.cardShadow(RoundedCornerShape(12.dp))
            .background(
                if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark()
                else ThemeColors.getMainBG(MaterialTheme.colors)
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { expanded = !expanded }
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val mainInfo by info.mainInfo.collectAsStateWithLifecycle()
            // Weight lets Main take all width left over after the chevron, keeping the chevron
            // pinned at the end.
            Main(mainInfo, Modifier.weight(1f))
            // The chevron appears only when there are rows, but a tap still toggles expanded,
            // which then shows an empty column.
            AnimatedVisibility(value.rows.isNotEmpty()) {
                Icon(
                    imageVector = Icons.Rounded.ChevronRight,
                    contentDescription = "expand/shrink",
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(20.dp)
                        .graphicsLayer {
                            // ChevronRight rotated 90 degrees points down while collapsed and 270
                            // degrees points up while expanded.
                            rotationZ = if (expanded) 270f else 90f
                        },
                    tint = ThemeColors.getNeutralSecondary(MaterialTheme.colors)
                )
            }
        }
        // Entering and leaving are animated, so the card height changes smoothly as the details
        // open or close.
        AnimatedVisibility(expanded) {
            DetailsInfo(value)
        }
    }
}
