/*
 * Renders the road-signs screen: a top bar over a lazy grid of fixed-size ticket tiles, with an
 * optional card below that opens the road-signs dictionary. RoadSignsSection owns the grid state
 * and passes it to LazyGridStateListener, which reports scroll changes back through the
 * RoadSignsUiState callbacks. The grid is built from a full-width spacer, one TicketItem per
 * ticket, and, when the feature flag is on, a second spacer and the dictionary card. Each tile
 * collects its bookmark, lock and solved-count flows, so it updates without the list being
 * rebuilt.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Draws one ticket tile showing its number, score text, a progress bar and at most one status
 * icon.
 */
@Composable
private fun TicketItem(ticket: TicketUi) {
    // Each flow is collected with lifecycle awareness, so collection pauses while the screen is
    // below the started state.
    val isBookmarked by ticket.isBookmarked().collectAsStateWithLifecycle()
    val isLocked by ticket.isLocked().collectAsStateWithLifecycle()
    val solvedCount by ticket.solvedCount().collectAsStateWithLifecycle()
    Box(contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(112.dp)
                .padding(4.dp)
                .conditional(!isLocked) {
                    cardShadow(RoundedCornerShape(12.dp))
                }
                .background(
                    if (isLocked) MaterialTheme.colors.alternativeBG else {
                        // A locked tile gets the alternative background; an unlocked one switches
                        // with the system theme.
                        if (isSystemInDarkTheme()) shadowColorDark else MaterialTheme.colors.mainBG
                    },
                    RoundedCornerShape(12.dp)
                )
                .clickable { ticket.onClick()() },
            contentAlignment = Alignment.TopStart,
        ) {
            // Numbers are padded to two digits, so ticket 7 shows "07" and ticket 12 stays "12".
            Text(
                text = ticket.number().toString().padStart(2, '0'),
                modifier = Modifier.padding(12.dp),
                color = MaterialTheme.colors.neutralSecondary,
                style = MaterialTheme.typography.bodySmall
            )
            // Only the first ticket with nothing solved shows the start prompt; any other tile
            // shows a fraction, for example "3/20".
            val scoreText = if (ticket.number() == 1 && solvedCount == 0) {
                stringResource(StringIds.startTicket)
            } else {
                "$solvedCount/${ticket.total()}"
            }
            // A bookmark takes priority over the start-prompt colour, so a bookmarked first ticket
            // keeps the neutral secondary colour.
            val scoreColor = if (isBookmarked) {
                MaterialTheme.colors.neutralSecondary
            } else if (ticket.number() == 1 && solvedCount == 0) {
                if (isSystemInDarkTheme()) MaterialTheme.colors.brandColorPrimary else MaterialTheme.colors.brandColorSecondary
            } else {
                MaterialTheme.colors.neutralPrimary
            }
            Text(
                text = scoreText,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 12.dp, bottom = 19.dp),
                color = scoreColor,
                style = MaterialTheme.typography.labelLarge
            )
            // Locked tiles fill their bar in the success colour; all others use the secondary
            // brand colour.
            val progressColor = if (isLocked) MaterialTheme.colors.success else MaterialTheme.colors.brandColorSecondary
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(12.dp)
                    .width(68.dp)
                    .height(4.dp)
                    .background(MaterialTheme.colors.alternativeBG2, RoundedCornerShape(50)),
                contentAlignment = Alignment.TopStart
            ) {
                // The fill width is the solved fraction of the 68dp track, so 5 solved out of 20
                // fills 0.25 of it, which is 17dp.
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(solvedCount.toFloat() / ticket.total().toFloat())
                        .background(progressColor, RoundedCornerShape(50)),
                )
            }
            // Only one corner icon is drawn: the bookmark wins when the ticket is both bookmarked
            // and locked.
            if (isBookmarked) {
                Icon(
                    painter = painterResource(DrawableIds.bookmarked),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 11.dp, end = 8.dp)
                        .align(Alignment.TopEnd)
                        .size(16.dp),
                    tint = MaterialTheme.colors.neutralSecondary
                )
            } else if (isLocked) {
                Icon(
                    painter = painterResource(DrawableIds.locked),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 11.dp, end = 8.dp)
                        .align(Alignment.TopEnd)
                        .size(16.dp),
                    tint = MaterialTheme.colors.success
                )
            }
        }
    }
}

// Reports whether the grid has scrolled past its first item.
@Composable
private fun LazyGridStateListener(
    state: LazyGridState,
    info: RoadSignsUiState
) {
    // derivedStateOf yields a new value only when the boolean flips, so scrolling from item 3 to
    // item 9 triggers no new work.
    val scrolled by remember { derivedStateOf { state.firstVisibleItemIndex > 0 } }
    // Keying on the boolean restarts the effect only on a change, and it also fires once with
    // false on first composition.
    LaunchedEffect(scrolled) {
        info.onScrollChanged()(scrolled)
    }
}

/**
 * Draws a clickable card with an illustration and the dictionary title that calls the given
 * callback when tapped.
 */
@Composable
fun OpenRoadSignsDictionary(
    onRoadSignsBookClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .cardShadow(RoundedCornerShape(20.dp))
            .background(if (isSystemInDarkTheme()) shadowColorDark else MaterialTheme.colors.mainBG)
            .clickable { onRoadSignsBookClick() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The same string serves as the image's content description and as the visible label.
        Image(
            painter = painterResource(UiIllustration.Document.toRes()),
            contentDescription = stringResource(StringIds.roadSignsDictionary),
            modifier = Modifier.size(
                width = 54.dp,
                height = 61.dp
            )
        )
        Spacer(Modifier.width(12.dp))
        Text(
            text = stringResource(StringIds.roadSignsDictionary),
            color = MaterialTheme.colors.neutralPrimary,
            style = MaterialTheme.typography.subtitleMedium
        )
    }
}

/**
 * Builds the whole screen from the given UI state and keeps the grid's scroll position across
 * recompositions.
 */
@Composable
fun RoadSignsSection(
    info: RoadSignsUiState
) {
    val state = rememberLazyGridState()
    LazyGridStateListener(state, info)
    // The padding covers the horizontal and bottom safe-drawing insets plus an extra 24dp at the
    // bottom; the top is left out because the top bar sits above the grid.
    val insets = WindowInsets
        .safeDrawing
        .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
        .add(WindowInsets(bottom = 24.dp))
        .asPaddingValues()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The elevation flow starts as false, so the bar draws unelevated until the flow emits.
        TopBar(
            title = stringResource(StringIds.roadSignsTitle),
            onClose = info.onBackClick(),
            effectOnScroll = info.isElevated().collectAsStateWithLifecycle(false)
        )
        // Columns use the same fixed 112dp as each tile, and the horizontal centring spreads any
        // spare width evenly on both sides.
        LazyVerticalGrid(
            columns = GridCells.FixedSize(112.dp),
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = insets,
            horizontalArrangement = Arrangement.Center,
        ) {
            // maxLineSpan makes this spacer take a whole row before the first ticket.
            item(
                key = "spacer0",
                span = { GridItemSpan(maxLineSpan) },
                contentType = "spacer0",
                content = RoadSignsComposables.largeSpacer
            )
            // Tickets are added between the two spacers, so the dictionary card always comes after
            // the last ticket.
            TicketsItemsContent(info.tickets())
            // With the flag off, the grid ends at the last ticket.
            if (FeatureFlags.isOpenSignsEnabled) {
                item(
                    key = "spacer1",
                    span = { GridItemSpan(maxLineSpan) },
                    contentType = "spacer1",
                    content = RoadSignsComposables.smallSpacer
                )
                item(
                    key = "open_signs_text",
                    span = { GridItemSpan(maxLineSpan) },
                    contentType = "open_signs_text",
                    content = { OpenRoadSignsDictionary(info.onRoadSignsBookClick()) }
                )
            }
        }
    }
}

/**
 * Adds every ticket as a grid item keyed by its number, so numbers must be unique; lazy grids
 * reject duplicate keys. The shared content type lets tiles reuse each other's composition while
 * scrolling.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun LazyGridScope.TicketsItemsContent(list: List<TicketUi>) {
    items(
        count = list.size,
        key = { list[it].number() },
        contentType = { "ticket" },
        itemContent = { index ->
            val ticket = list[index]
            TicketItem(ticket)
        }
    )
}
