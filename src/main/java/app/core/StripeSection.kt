/*
 * Draws a horizontal, scrollable row of numbered circles, one for each entry in the info's item
 * list. Each circle collects its own status and highlight flows in a lifecycle-aware way. It then
 * picks a background and a text color from the pair of status and highlight. Status is a nullable
 * Boolean, so there are six colour combinations. Tapping a circle runs that item's own onClick.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun StripeSection(
    info: StripeSectionInfo,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp)
) {
    LazyRow(
        modifier = modifier,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        items(
            items = info.items
        ) { item ->
            StripeItem(
                item = item
            )
        }
    }
}

@Composable
private fun StripeItem(
    item: StripeItem
) {
    // Before the status flow emits, status is null, so the circle first draws with the null-status
    // colours.
    val status = item.status.collectAsStateWithLifecycle(null).value
    // Starts as not highlighted until the flow emits. The circle is clipped to a circle before the
    // background and click are applied, so the ripple also stays round.
    val isNow = item.highlighted.collectAsStateWithLifecycle(false).value

    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(
                when (status) {
                    // Example: status true and not highlighted gives the muted success background,
                    // and highlighting it switches to full success.
                    null -> if (isNow) ThemeColors.getBrandColorPrimary(MaterialTheme.colors)
                    else ThemeColors.getAlternativeBG(MaterialTheme.colors)
                    true -> if (isNow) ThemeColors.getSuccess(MaterialTheme.colors)
                    else ThemeColors.getSuccessMuted(MaterialTheme.colors)
                    false -> if (isNow) MaterialTheme.colors.error
                    else ThemeColors.getErrorMuted(MaterialTheme.colors)
                }
                ).clickable(
                onClick = item.onClick
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = item.number.toString(),
            modifier = Modifier.align(Alignment.Center),
            color = when (status) {
                null -> if (isNow) ThemeColors.surfaceLight
                else ThemeColors.getNeutralPrimary(MaterialTheme.colors)
                true -> if (isNow) {
                    // In dark theme, a highlighted success circle uses the muted success colour
                    // for its text instead of the light surface colour.
                    if (isSystemInDarkTheme()) ThemeColors.getSuccessMuted(MaterialTheme.colors)
                    else ThemeColors.surfaceLight
                } else ThemeColors.getSuccess(MaterialTheme.colors)
                false -> if (isNow) {
                    if (isSystemInDarkTheme()) ThemeColors.getErrorMuted(MaterialTheme.colors)
                    else ThemeColors.surfaceLight
                } else MaterialTheme.colors.error
            },
            style = AppTypography.labelLarge(MaterialTheme.typography)
        )
    }
}
