/*
 * Renders a vertical grid of ticket cards under a full-width header made of a top spacer, the
 * allowed-mistakes hint and a bottom spacer. TicketsSection creates one grid state and shares it
 * with the grid and with LazyGridStateListener. That listener calls info.onScrolled each time
 * "first visible item index above zero" changes. Each TicketItem collects its ticket's isDone,
 * isLocked and answered flows, then picks its background, label text and colour, progress fill and
 * corner icon from them. A tap on a card goes to the ticket's own onClick.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun TicketsSection(info: TicketsInfo) {
    // Remembered so the scroll position survives recomposition; the same instance must reach both
    // the listener and the grid, or the listener would observe a grid that never scrolls.
    val lazyGridState = rememberLazyGridState()

    LazyGridStateListener(lazyGridState, info)

    // The top safe-drawing inset is left out, and 24dp is added to the bottom inset. For example,
    // a 48dp bottom bar gives 72dp of bottom padding.
    val hintPadding = WindowInsets.safeDrawing
        .only(
            WindowInsetsSides.Horizontal +
                WindowInsetsSides.Bottom,
        ).add(WindowInsets(bottom = 24.dp))
        .asPaddingValues()

    // FixedSize fits as many 112dp columns as the width left after padding allows, and Center
    // splits the remainder to both sides. For example, 360dp of usable width gives three columns
    // (336dp) with 12dp on each side.
    LazyVerticalGrid(
        columns = GridCells.FixedSize(112.dp),
        modifier = Modifier.fillMaxSize(),
        state = lazyGridState,
        contentPadding = hintPadding,
        horizontalArrangement = Arrangement.Center,
    ) { buildTicketsGrid(info) }
}

/**
 * Header items span the full line, so they stack above the tickets whatever the column count is.
 */
private fun LazyGridScope.buildTicketsGrid(info: TicketsInfo) {
    // String keys cannot clash with the numeric ticket keys; every key in the grid must be unique.
    item(
        key = "spacer0",
        span = { spanFullLine() },
        contentType = "spacer0",
        content = ListContent.instance.spacerTop(),
    )

    item(
        key = "allowed_mistakes_hint",
        span = { spanFullLine() },
        contentType = "allowed_mistakes_hint",
    ) {
        AllowedMistakesHint(
            info = info.hint,
        )
    }

    item(
        key = "spacer1",
        span = { spanFullLine() },
        contentType = "spacer1",
        content = ListContent.instance.spacerBottom(),
    )

    // Read once and captured by the key, contentType and content lambdas, which index into this
    // same list.
    val tickets = info.tickets

    // Keying by ticket number lets each cell's state follow its ticket when the list is reordered.
    items(
        count = tickets.size,
        key = { index -> ticketKey(tickets[index]) },
        contentType = { index -> ticketContentType(tickets[index]) },
    ) { index ->
        TicketItem(tickets[index])
    }
}

/**
 * Two tickets with the same number would produce duplicate keys, and the lazy grid rejects
 * duplicate keys at runtime.
 */
private fun ticketKey(ticket: TicketData): Any = ticket.number

/**
 * All tickets share one content type, so compositions can be reused between ticket cells.
 */
private fun ticketContentType(ticket: TicketData): Any = "ticket"

// Reports to the caller whether the grid is scrolled past its first item.
@Composable
private fun LazyGridStateListener(
    lazyGridState: LazyGridState,
    info: TicketsInfo,
) {
    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
    // offset change.
    val scrolledState = remember {
        derivedStateOf { hasScrolled(lazyGridState) }
    }

    // The effect is keyed on the boolean, so it runs on first composition with the current value
    // and again only after each flip.
    LaunchedEffect(scrolledState.isScrolled()) {
        info.onScrolled(scrolledState.isScrolled())
    }
}

/**
 * The result is true only once the first header item has fully left the top. A partial scroll
 * within that spacer still gives false.
 */
private fun hasScrolled(lazyGridState: LazyGridState) = lazyGridState.firstVisibleItemIndex > 0

private fun State<Boolean>.isScrolled() = value

/**
 * maxLineSpan equals the current column count, so the item fills a whole row.
 */
private fun LazyGridItemSpanScope.spanFullLine() = GridItemSpan(maxLineSpan)

@Composable
private fun TicketItem(ticket: TicketData) {
    Box(contentAlignment = Alignment.TopStart) {
        // Collection follows the lifecycle, and each new emission recomposes this card.
        val isDone = ticket.isDone.collectAsStateWithLifecycle().value
        val isLocked = ticket.isLocked.collectAsStateWithLifecycle().value
        val answered = ticket.answered.collectAsStateWithLifecycle().value
        // Locked wins over theme: a locked card uses alternativeBG even in dark theme.
        val bg =
            when {
                isLocked -> MaterialTheme.colors.alternativeBG
                isSystemInDarkTheme() -> ThemeColors.shadowColorDark
                else -> MaterialTheme.colors.mainBG
            }
        val shape = RoundedCornerShape(12.dp)
        // The 112dp cell minus 4dp padding per side leaves a 104dp visible card. It stays
        // clickable whether or not it is locked.
        Box(
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .size(112.dp)
                    .padding(4.dp)
                    .conditional(!isLocked) {
                       // This border block is given to conditional with !isLocked, so it is tied
                       // to unlocked cards.
                       CardModifiers.cardBorder(
                            this,
                            RoundedCornerShape(12.dp),
                        )
                    }.background(bg, shape)
                    .clickable { onTicketClick(ticket) },
            contentAlignment = Alignment.TopStart,
        ) {
            // padStart only widens short numbers: 7 becomes "07", while 12 and 123 stay unchanged.
            Text(
                text = ticket.number.toString().padStart(2, '0'),
                modifier = Modifier.padding(12.dp),
                color = MaterialTheme.colors.neutralSecondary,
                style = AppTypography.bodySmall(MaterialTheme.typography),
            )
            Text(
                text =
                    buildString {
                        // Only ticket 1 with zero answers shows the start text; every other case
                        // shows "answered/total", e.g. "3/20".
                        if (ticket.number == 1 && answered == 0) append(stringResource(StringIds.startTicket))
                        else {
                            append(answered)
                            append("/")
                            append(ticket.total)
                        }
                    },
                modifier =
                    Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 12.dp, bottom = 19.dp),
                color =
                    when {
                        // Done comes first, so a finished ticket 1 uses neutralSecondary even at
                        // zero answers. Only the start state switches brand colour by theme.
                        isDone ->
                            MaterialTheme.colors.neutralSecondary
                        ticket.number == 1 && answered == 0 ->
                            when {
                                isSystemInDarkTheme() ->
                                    MaterialTheme.colors.brandColorPrimary
                                else ->
                                    MaterialTheme.colors.brandColorSecondary
                            }
                        else -> MaterialTheme.colors.neutralPrimary
                    },
                style = AppTypography.labelLarge(MaterialTheme.typography),
            )
            // Fill colour depends only on isLocked, not on progress.
            val progressColor =
                when {
                    isLocked -> MaterialTheme.colors.success
                    else -> MaterialTheme.colors.brandColorSecondary
                }
            // The grey track is 68dp by 4dp, and RoundedCornerShape(50) rounds its ends into
            // pills.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.BottomStart)
                        .padding(12.dp)
                        .width(68.dp)
                        .height(4.dp)
                        .background(
                            MaterialTheme.colors.alternativeBG2,
                            RoundedCornerShape(50),
                        ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The fill width is this fraction of the 68dp track. For example, 5 answered of 20
                // gives 0.25, a 17dp fill.
                val fraction = answered.toFloat() / ticket.total
                Spacer(
                    modifier =
                        Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(fraction)
                            .background(progressColor, RoundedCornerShape(50)),
                )
            }
            when {
                // Done is checked first: done shows the check, locked-but-not-done shows the lock,
                // and any other state shows no icon.
                isDone ->
                    Icon(
                        painter = painterResource(IconRes.check),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .padding(top = 11.dp, end = 8.dp)
                                .align(Alignment.TopEnd)
                                .size(16.dp),
                        tint = MaterialTheme.colors.neutralSecondary,
                    )
                isLocked ->
                    Icon(
                        painter = painterResource(IconRes.lock),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .padding(top = 11.dp, end = 8.dp)
                                .align(Alignment.TopEnd)
                                .size(16.dp),
                        tint = MaterialTheme.colors.success,
                    )
            }
        }
    }
}

/**
 * All click handling, including for locked tickets, is left to the ticket's own callback.
 */
private fun onTicketClick(ticket: TicketData) {
    ticket.onClick()
}

@Composable
fun AllowedMistakesHint(info: AllowedMistakesHintInfo) {
    // When this is false the composable emits nothing, so the header item takes no space.
    val visible = info.visible.collectAsStateWithLifecycle().value
    if (visible) {
        // The clip comes before the background so the fill takes the 20dp rounded shape. The start
        // padding comes after it, so the background extends behind it.
        Row(
            modifier = Modifier
                .padding(top = 12.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colors.alternativeBG)
                .padding(start = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(IconRes.warning),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colors.brandColorPrimary,
            )
            Spacer(Modifier.width(8.dp))
            // The hint is formatted with ScanTuning's default count, passed as a string.
            Text(
                text = stringResource(
                    StringIds.allowedMistakesHint,
                    ScanTuning.instance.defaultCount.toString(),
                ),
                modifier = Modifier.weight(1f).padding(vertical = 8.dp),
                color = MaterialTheme.colors.onBackground,
                style = AppTypography.bodyMedium(MaterialTheme.typography),
            )
            Spacer(Modifier.width(8.dp))
            // Tapping the button calls info.onClick directly; this composable does not change the
            // visible flow itself.
            IconButton(
                onClick = info.onClick,
                content = ListContent.instance.buttonIcon(),
            )
        }
    }
}
