/*
 * Draws one scrollable tab per ClipFilter entry and highlights the tab equal to selectedTab's
 * current value. A tap only calls onTabSelected, so the highlight moves once the caller updates
 * that flow.
 */
package app.core

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The clip filter tabs (all, 0-3 points, 4-5 points, unviewed); a tap reports its filter.
 */
@Composable
fun GroupsSection(info: GroupsSectionInfo, modifier: Modifier = Modifier) {
    // Collection pauses while the lifecycle is below STARTED, so a hidden screen does not
    // recompose on new selections.
    val selected by info.selectedTab.collectAsStateWithLifecycle()
    // Tab order is the enum's declaration order, and indexOf gives the highlighted position in
    // that list.
    val tabs = ClipFilter.entries
    // An edgePadding of 0 starts the first tab flush with the row edge instead of at the default
    // inset.
    ScrollableTabRow(
        selectedTabIndex = tabs.indexOf(selected),
        modifier = modifier.fillMaxWidth(),
        backgroundColor = ThemeColors.getMainBG(MaterialTheme.colors),
        edgePadding = 0.dp,
    ) {
        tabs.forEach { tab ->
            Tab(
                selected = tab == selected,
                onClick = { info.onTabSelected(tab) },
                text = {
                    Text(
                        text = when (tab) {
                            // The first label is a fixed string, and the others come from string
                            // resources.
                            ClipFilter.All -> "All"
                            ClipFilter.ZeroToThree -> stringResource(ExplanationStrings.zeroToThree)
                            ClipFilter.FourToFive -> stringResource(ExplanationStrings.fourToFive)
                            ClipFilter.Unviewed -> stringResource(ExplanationStrings.unviewed)
                        },
                        color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                    )
                },
            )
        }
    }
}
