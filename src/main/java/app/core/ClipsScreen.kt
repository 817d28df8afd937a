/*
 * Builds the clips screen: a top bar above a scrolling grid of clip cells, with a debug section,
 * popups and a bottom sheet layered on top. The grid reports through GridStateListener whether it
 * is scrolled past its first item. ClipsScreen stores that flag in bannerVisible, which TopBar
 * receives as effectOnScroll. Each section's visibility comes from a flow on ClipsScreenInfo
 * collected with lifecycle awareness, so sections appear or vanish as those flows emit. The
 * full-line span helpers all return the same span, so every header and footer item fills a whole
 * row.
 */
package app.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Using the scope's maxLineSpan stretches the item across the full row, whatever column count the
 * fixed cell width yields for the current grid width.
 */
fun fullLineSpanBanner(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)

fun fullLineSpanHeader(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)

// Reports whether the grid is scrolled past its first item whenever that changes.
@Composable
fun GridStateListener(state: LazyGridState, onChanged: (Boolean) -> Unit) {
    // derivedStateOf turns the fast-changing scroll index into a Boolean that notifies readers
    // only when it flips, so scrolling within the list does not recompose this listener on every
    // frame.
    val derivedIsScrolled = remember { derivedStateOf { isScrolledPastFirstItem(state) } }
    // Keying the effect on the current flag restarts it only when the flag flips. It also runs
    // once on first composition, so onChanged also receives the initial value.
    LaunchedEffect(key1 = readBoolean(derivedIsScrolled)) {
        onChanged(isStateTrue(derivedIsScrolled))
    }
}

/**
 * Index 0 is the leading spacer item, so this becomes true once that spacer has scrolled fully out
 * of view; for example, index 1 at the top gives true.
 */
fun isScrolledPastFirstItem(state: LazyGridState): Boolean = state.firstVisibleItemIndex > 0

fun readBoolean(state: State<Boolean>): Boolean = state.value

@Composable
fun InfoButton(onClick: () -> Unit) {
    IconButton(
        onClick = onClick,
        content = ComposableSingletons.infoIconLambda
    )
}

fun isStateTrue(state: State<Boolean>): Boolean = readBoolean(state)

@Composable
fun infoButtonDirect(onClick: () -> Unit) {
    InfoButton(onClick)
}

@Composable
fun ClipsScreen(
    info: ClipsScreenInfo,
    onBackClick: () -> Unit,
    onInfoClick: () -> Unit
) {
    // Children placed later in the Box are drawn above earlier ones, so the debug section, popups
    // and bottom sheet after the Column overlay the bar and the grid.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Holds the scrolled flag, written by Content's listener and read by TopBar as
            // effectOnScroll. It starts false to match an unscrolled grid.
            val bannerVisible = remember { mutableStateOf(false) }
            TopBar(
                title = stringResource(id = ExplanationStrings.clipsTitle),
                actions = { infoButtonDirect(onInfoClick) },
                onClose = onBackClick,
                effectOnScroll = bannerVisible,
                bottomContent = {
                    AnimatedVisibility(
                        visible = info.firstOpenHintSectionInfo.isVisible.collectAsStateWithLifecycle().value,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    ) {
                        FirstOpenHintSection(Modifier.padding(vertical = 8.dp), info.firstOpenHintSectionInfo)
                    }
                }
            )
            // The grid reports scroll changes back here, which updates bannerVisible and so
            // recomposes the top bar.
            Content(
                info = info,
                onChanged = { setBannerVisible(bannerVisible, it) }
            )
        }
        val clipDebugSectionInfo = info.clipDebugSectionInfo
        val segment = clipDebugSectionInfo.clip.collectAsStateWithLifecycle().value
        // The debug section is composed only while its clip flow holds a non-null value; otherwise
        // it is left out of the tree.
        if (segment != null) {
            ClipDebugSection(
                info = clipDebugSectionInfo
            )
        }
        // The popups and the error sheet are composed on every pass regardless of grid state, and
        // each receives only its own section info.
        DownloadAllPopup(
            title = stringResource(id = ExplanationStrings.downloadAllTitle),
            info = info.downloadAllPopupSectionInfo
        )
        DownloadNextPopupSection(
            info = info.downloadNextPopupSectionInfo
        )
        DownloadErrorBottomSheet(
            bottomSheetInfo = info.downloadErrorSectionInfo
        )
    }
}

/**
 * Writing the MutableState is what triggers recomposition of its readers, here TopBar.
 */
fun setBannerVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}

@Composable
fun Content(
    info: ClipsScreenInfo,
    onChanged: (Boolean) -> Unit
) {
    val segments by info.videoSectionsInfo.collectAsStateWithLifecycle()
    // The content padding combines the safe-drawing insets on the left, right and bottom edges
    // with an extra 20dp at the bottom, so the last row clears system bars and keeps a margin. The
    // top edge is left out, so no top inset is added.
    val safeDrawingInsets = WindowInsets.safeDrawing
    val sides = WindowInsetsSides.Horizontal
    val sides2 = WindowInsetsSides.Bottom
    val sides3 = sides + sides2
    val only = safeDrawingInsets.only(sides = sides3)
    val windowInsets = WindowInsets(bottom = 20.dp)
    val add = only.add(windowInsets)
    val paddingValues = add.asPaddingValues()
    val gridState = rememberLazyGridState()
    GridStateListener(
        state = gridState,
        onChanged = onChanged
    )
    // FixedSize fits as many 170dp columns as the width allows. With no horizontal inset, a grid
    // 352dp wide holds two columns, and Arrangement.Absolute.Center splits the leftover 12dp
    // between both sides.
    val cells = GridCells.FixedSize(170.dp)
    val gridModifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)
    LazyVerticalGrid(
        columns = cells,
        modifier = gridModifier,
        state = gridState,
        contentPadding = paddingValues,
        horizontalArrangement = Arrangement.Absolute.Center
    ) {
        // The order of item calls in populateGrid is both the on-screen order and the index order
        // that isScrolledPastFirstItem relies on.
        populateGrid(segments, info, this)
    }
}

fun populateGrid(
    list: List<ClipItemState>,
    info: ClipsScreenInfo,
    grid: LazyGridScope
) {
    // This spacer has no span lambda, so it takes a single cell. The next item spans the full
    // line, so it starts a new row.
    grid.item(
        content = ComposableSingletons.spacer8Lambda
    )
    grid.item(
        span = { fullLineSpanTitle(this) },
        content = {
            AnimatedVisibility(
                visible = info.statsSectionInfo.isVisible.collectAsStateWithLifecycle().value
            ) {
                StatsSection(info = info.statsSectionInfo)
            }
        }
    )
    grid.item(
        span = { fullLineSpanSubtitle(this) },
        content = {
            AnimatedVisibility(
                visible = info.groupsSectionInfo.visible.collectAsStateWithLifecycle().value
            ) {
                GroupsSection(info.groupsSectionInfo, Modifier.padding(top = 8.dp))
            }
        }
    )
    grid.item(
        span = { fullLineSpanBanner(this) },
        content = {
            AnimatedVisibility(
                visible = info.downloadLoadingSectionInfo.isVisible.collectAsStateWithLifecycle().value
            ) {
                DownloadLoadingSection(info.downloadLoadingSectionInfo, Modifier.padding(top = 20.dp))
            }
        }
    )
    // This section is composed only while the loading flag is false, the opposite of the loading
    // item above, so one takes over from the other. This one has no animation.
    grid.item(
        span = { fullLineSpanHeader(this) },
        content = {
            if (!info.downloadLoadingSectionInfo.isVisible.collectAsStateWithLifecycle().value) {
                DownloadAllSection(info.downloadAllSectionInfo, Modifier.padding(top = 20.dp))
            }
        }
    )
    grid.item(
        span = { fullLineSpanFooter(this) },
        content = ComposableSingletons.spacer14Lambda
    )
    // Clip cells follow the header items one per cell, filling each row left to right before
    // wrapping.
    grid.items(
        items = list,
        key = { extractKey(it) }
    ) { clip ->
        VideoSection(
            info = clip
        )
    }
    // Placeholder visibility follows its own flow, not whether the list is empty. An empty list
    // adds no clip cells and shows nothing here unless that flow is true.
    grid.item(
        span = { fullLineSpanTail(this) },
        content = {
            if (info.noClipsPlaceholderSectionInfo.visible.collectAsStateWithLifecycle().value) {
                NoClipsPlaceholderSection(info.noClipsPlaceholderSectionInfo, Modifier.padding(top = 6.dp))
            }
        }
    )
    grid.item(
        span = { fullLineSpanDetail(this) },
        content = {
            if (info.startExamButtonSectionInfo.visible.collectAsStateWithLifecycle().value) {
                StartExamButtonSection(info.startExamButtonSectionInfo, Modifier.padding(top = 177.dp))
            }
        }
    )
}

fun fullLineSpanFooter(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)

/**
 * The number doubles as the lazy-grid key. Compose rejects duplicate keys, so numbers must be
 * unique across the list. Keys also let a cell keep its state when the list is reordered.
 */
fun extractKey(item: ClipItemState): Any = item.number

fun fullLineSpanTail(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)

fun fullLineSpanDetail(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)

fun fullLineSpanTitle(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)

fun fullLineSpanSubtitle(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)
