/*
 * Draws a rounded frame with one chip per tab, in list order. The chip equal to selectedTab gets
 * the brand fill and white text; the others stay transparent with neutral text. The row keeps no
 * selection of its own but redraws from selectedTab, so a tap shows only after the caller passes
 * the new tab back.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The tabs of a paged screen as a row of rounded chips; the [selectedTab] is filled with the brand
 * colour. A tap reports its tab through [onTabSelected]; the caller moves the pager.
 */
@Composable
fun TabRow(
    tabs: List<ChooseTab>,
    selectedTab: ChooseTab,
    onTabSelected: (ChooseTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clip comes before background so the frame is rounded. The 2 dp inner padding and the 2 dp
    // gaps space the chips evenly around and between.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colors.alternativeBackground)
            .padding(2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        tabs.forEach { tab ->
            val selected = tab == selectedTab
            // Chip corners are 10 dp: the frame's 12 less its 2 dp inset. Clip precedes clickable
            // so the ripple stays rounded, and clickable precedes padding so the padding is
            // tappable too.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (selected) MaterialTheme.colors.brandColorPrimary else Color.Transparent)
                    .clickable { onTabSelected(tab) }
                    .padding(horizontal = 16.dp, vertical = 6.dp),
            ) {
                // The colour follows the same selected test as the chip fill.
                Text(
                    text = tab.title.asString(),
                    color = if (selected) Color.White else MaterialTheme.colors.neutralPrimary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
