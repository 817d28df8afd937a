/*
 * Renders a statistics section that lists per-topic mistake rates with Compose. ThemesSection
 * collects info.themeErrors and shows a placeholder with a start-test button when the list is
 * empty, or otherwise a LazyColumn with a header item followed by one clickable card per topic,
 * each with a title, a percentage and a red progress bar. Content also watches the scroll position
 * and reports through info.onShowShadowChanged whether the header has scrolled away. ThemesSection
 * and Content each collect the same flow, so the empty check and the rendered list come from one
 * source.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.foundation.lazy.LazyItemScope
import org.fenromex.pdd.R

@Composable
private fun Content(info: ThemesSectionInfo) {
    // The same remembered state drives the LazyColumn and ListStateListener, so the listener sees
    // the real scroll position, and the position survives recomposition.
    val listState = rememberLazyListState()
    ListStateListener(listState, info)

    val themes by info.themeErrors.collectAsStateWithLifecycle()

    // Only the left, right and bottom safe-drawing insets are kept, plus 20dp more at the bottom.
    // With a 24dp navigation bar, the last card ends 44dp above the screen edge.
    val windowInsets = WindowInsets.safeDrawing
        .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
        .add(WindowInsets(bottom = 20.dp))

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = windowInsets.asPaddingValues(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        buildThemeItems(themes)
    }
}

/**
 * The header is always item 0, so a firstVisibleItemIndex above 0 in ListStateListener means the
 * header has fully scrolled out of view.
 */
private fun LazyListScope.buildThemeItems(themes: List<ThemeErrorsItem>) {
    item(content = ThemesSectionSingletons.headerItem)
    items(themes) { theme ->
        ThemeErrorsRow(theme)
        // The spacer sits inside each item rather than between items, so the last row also gets
        // the 12dp gap below it.
        Spacer(modifier = Modifier.height(12.dp))
    }
}

// Reports whether the list has been scrolled past its first item.
@Composable
private fun ListStateListener(
    listState: LazyListState,
    info: ThemesSectionInfo
) {
    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
    // frame, and remember keeps one derived state across recompositions.
    val isListScrolled by remember {
        derivedStateOf { listState.firstVisibleItemIndex > 0 }
    }
    // Keyed on the boolean, the effect runs once on first composition (reporting false) and again
    // only when the value changes, so the callback is not spammed during scrolling.
    LaunchedEffect(isListScrolled) {
        info.onShowShadowChanged(isListScrolled)
    }
}

@Composable
private fun PlaceholderContent(info: ThemesSectionInfo) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Image(
            painter = painterResource(UiIllustration.Pie.toRes()),
            contentDescription = null,
            modifier = Modifier.size(200.dp)
        )
        Spacer(modifier = Modifier.height(5.dp))
        Text(
            text = stringResource(StatsType.themesPlaceholderText),
            modifier = Modifier.padding(horizontal = 36.dp),
            color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
            textAlign = TextAlign.Center,
            style = AppTypography.bodyLarge(MaterialTheme.typography)
        )
        Spacer(modifier = Modifier.height(20.dp))
        AlternativeBgButton(
            text = stringResource(StatsType.startFirstTestButton),
            onClick = info.onStartFirstTestClick
        )
    }
}

@Composable
private fun ThemeErrorsRow(theme: ThemeErrorsItem) {
    // The flow starts at 0, so a new row first shows 0% and an empty bar until the first value
    // arrives.
    val mistakesPercentage by theme.mistakesPercentage.collectAsStateWithLifecycle(initialValue = 0)

    // The 16dp side padding comes before CardModifiers.shadow, so it acts as an outer margin.
    // clickable and background follow the shadow, so the tap area and fill match the card, and the
    // final 16dp padding insets only the content.
    val rowModifier = CardModifiers.shadow(
        Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        RoundedCornerShape(20.dp)
    ).clickable {
        theme.onClick.invoke()
    }
        .background(
            if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark()
            else ThemeColors.getMainBG(MaterialTheme.colors)
        )
        .padding(16.dp)

    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives the text and bar column all the width left after the 12dp gap and the
        // chevron.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Weighting the title lets a long title wrap, while the percentage text keeps its
                // full width on the right.
                Text(
                    text = theme.title,
                    modifier = Modifier.weight(1f),
                    color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                    style = AppTypography.bodyMedium(MaterialTheme.typography)
                )

                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = "$mistakesPercentage%",
                    color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                    style = AppTypography.labelLarge(MaterialTheme.typography)
                )
            }

            Spacer(modifier = Modifier.height(4.dp))
            // This box is the full-width track. RoundedCornerShape(50) means corners of 50
            // percent, which gives pill-shaped ends.
            Box(
                modifier = Modifier.fillMaxWidth().height(8.dp)
                    .background(ThemeColors.getAlternativeBG(MaterialTheme.colors), RoundedCornerShape(50)),
                contentAlignment = Alignment.TopStart
            ) {
                // The fill width is the percentage divided by 100, so 35 fills 0.35 of the track
                // width.
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(mistakesPercentage / 100f)
                        .background(
                            color = MaterialTheme.colors.error,
                            RoundedCornerShape(50)
                        )
                )
            }
        }

        Spacer(modifier = Modifier.width(12.dp))
        Icon(
            Icons.Rounded.ChevronRight,
            "",
            tint = ThemeColors.getNeutralSecondary(MaterialTheme.colors)
        )
    }
}

@Composable
fun ThemesSection(info: ThemesSectionInfo) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This decides only between the placeholder and the list. Content collects the flow again
        // to render the rows.
        val themes by info.themeErrors.collectAsStateWithLifecycle()
        if (themes.isEmpty()) {
            PlaceholderContent(info)
        } else {
            Content(info)
        }
    }
}

/** The list's first item: the heading over the topic rows. */
internal object ThemesSectionSingletons {
    /**
     * Holding the header lambda in an object means buildThemeItems passes the same instance on
     * every rebuild of the list.
     */
    val headerItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.statistics_topics_header),
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 12.dp),
            color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
            style = AppTypography.bodyMedium(MaterialTheme.typography)
        )
    }
}
