/*
 * Draws the Topics tab in Compose from a ThemesSectionInfo2: a lazy list of topic cards above an
 * optional buy button. Each card collects its own flows for passed parts, lock, expansion,
 * completion and mistake count, so it redraws alone when one of them changes. Taps only call the
 * lambdas the info carries; expansion and locking are decided elsewhere and arrive through those
 * flows. The list's scroll state is reported back through onShowShadowChange.
 */
package app.core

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.fenromex.pdd.R

/**
 * The Topics tab of the choose-test screen: one card per topic and, while the user lacks premium,
 * the buy button at the bottom. A tap on a card expands it (a locked card opens the purchase
 * screen instead); an expanded card offers the whole-topic test, the mistakes test and its parts.
 */
@Composable
fun ThemesSection(info: ThemesSectionInfo2) {
    val listState = rememberLazyListState()
    // Reports only when "scrolled past the first card" flips, for the tab bar's shadow.
    val isScrolled by remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }
    // Keyed on isScrolled, so the effect restarts and reports only when the flag changes. It also
    // reports once on first composition, with false while the first card is on top.
    LaunchedEffect(isScrolled) { info.onShowShadowChange(isScrolled) }

    // Collected only while the lifecycle is at least STARTED, so a hidden screen does not keep
    // recomposing on new values.
    val buyButtonState by info.buyButtonState.collectAsStateWithLifecycle()
    // Horizontal and bottom system insets keep cards clear of bars and cutouts, with 16 dp above
    // and 20 dp below added on top. Used as content padding, it lets cards scroll through the
    // edges instead of being clipped at them.
    val padding = WindowInsets.safeDrawing
        .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
        .add(WindowInsets(top = 16.dp, bottom = 20.dp))
        .asPaddingValues()

    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the list all the height left after the button, so the button stays
        // pinned at the bottom instead of scrolling with the cards.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            contentPadding = padding,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            items(info.themes) { theme -> ThemeCard(theme) }
        }
        // Hidden drops the button entirely and gives its space back to the list. Shown and
        // ShownWithShadow both draw it and differ only in the shadow.
        if (buyButtonState != ThemesUiState.Hidden) {
            AccentPrimaryButton(
                text = stringResource(R.string.choose_test_topics_buy),
                onClick = info.onBuyClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .then(
                        if (buyButtonState == ThemesUiState.ShownWithShadow) {
                            // RoundedCornerShape with an Int takes percent, so 50 gives
                            // pill-shaped ends.
                            Modifier.shadow(8.dp, RoundedCornerShape(50))
                        } else {
                            Modifier
                        }
                    ),
            )
        }
    }
}

/**
 * Draws one topic card. The ThemeInfo flows are read under local names: playWarning as locked,
 * buttonsEnabled as expanded, showControls as completed and continueLearningDisplay as mistakes.
 * The rest of the card keys off those names.
 */
@Composable
private fun ThemeCard(theme: ThemeInfo) {
    val passed by theme.passedParts.collectAsStateWithLifecycle()
    val locked by theme.playWarning.collectAsStateWithLifecycle()
    val expanded by theme.buttonsEnabled.collectAsStateWithLifecycle()
    val completed by theme.showControls.collectAsStateWithLifecycle()
    val mistakes by theme.continueLearningDisplay.collectAsStateWithLifecycle()

    // The horizontal margin comes before the background and the click handler, so the 16 dp gap
    // outside the card is neither painted nor tappable. The inner 16 dp padding comes last and
    // lies inside both.
    Column(
        modifier = CardModifiers.shadow(
            Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            RoundedCornerShape(20.dp)
        )
            .background(
                if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark()
                else ThemeColors.getMainBG(MaterialTheme.colors)
            )
            .clickable { if (locked) theme.onQuaternaryButton() else theme.onPrimaryButton() }
            .padding(16.dp),
    ) {
        // The title takes the remaining width through weight, so a long title wraps instead of
        // pushing the icon or count off the card.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = theme.title,
                modifier = Modifier.weight(1f),
                color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                style = AppTypography.bodyMedium(MaterialTheme.typography),
            )
            Spacer(modifier = Modifier.width(12.dp))
            // A locked card swaps the passed/total count for a lock icon; the progress bar below
            // is drawn either way.
            if (locked) {
                Icon(Icons.Rounded.Lock, "", tint = ThemeColors.getNeutralSecondary(MaterialTheme.colors))
            } else {
                Text(
                    text = "$passed/${theme.partsCount}",
                    color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                    style = AppTypography.labelLarge(MaterialTheme.typography),
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // Guards against division by zero: a topic with no parts shows an empty bar. With 3 of 4
        // parts passed, the fraction is 0.75.
        ProgressTrack(if (theme.partsCount == 0) 0f else passed.toFloat() / theme.partsCount, completed)

        // Parts and buttons appear only for an expanded card that is not locked, so a locked card
        // stays collapsed whatever buttonsEnabled emits.
        if (expanded && !locked) {
            Spacer(modifier = Modifier.height(12.dp))
            theme.themePartItemInfos.forEach { part -> ThemePartRow(part) }
            Spacer(modifier = Modifier.height(12.dp))
            AccentPrimaryButton(
                text = stringResource(R.string.choose_test_topics_start),
                onClick = theme.onTertiaryButton,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The mistake count is the label's format argument.
            AlternativeBgButton(
                text = stringResource(R.string.choose_test_topics_mistakes, mistakes),
                onClick = theme.onSecondaryButton,
                modifier = Modifier.fillMaxWidth(),
                // A topic without wrong answers has no mistakes test to start.
                enabled = mistakes > 0,
            )
        }
    }
}

/**
 * Draws one part row of an expanded card: the part-number label and the done/all count, with the
 * whole row clickable. The count turns accent-coloured once isComplete emits true.
 */
@Composable
private fun ThemePartRow(part: ThemePartInfo) {
    val done by part.completeCount.collectAsStateWithLifecycle()
    val complete by part.isComplete.collectAsStateWithLifecycle()
    // clickable comes before padding, so the 8 dp of vertical padding is part of the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = part.onClick)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.choose_test_topics_part, part.number),
            modifier = Modifier.weight(1f),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.bodyMedium(MaterialTheme.typography),
        )
        Text(
            text = "$done/${part.allCount}",
            color = if (complete) ThemeColors.getAccentPrimary(MaterialTheme.colors)
            else ThemeColors.getNeutralSecondary(MaterialTheme.colors),
            style = AppTypography.labelLarge(MaterialTheme.typography),
        )
    }
}

/** A pill-shaped bar filled to [fraction]; a completed topic fills in the accent colour. */
@Composable
private fun ProgressTrack(fraction: Float, completed: Boolean) {
    // The Box draws the full-width track and the Spacer inside it draws the filled share over it.
    // Both use 50 percent corners for pill ends.
    Box(
        modifier = Modifier.fillMaxWidth().height(8.dp)
            .background(ThemeColors.getAlternativeBG(MaterialTheme.colors), RoundedCornerShape(50)),
    ) {
        // coerceIn keeps the fill inside the track. A fraction of 1.2, for example from more
        // passed parts than partsCount, draws a full bar, and a negative fraction draws nothing.
        Spacer(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(fraction.coerceIn(0f, 1f))
                .background(
                    if (completed) ThemeColors.getAccentPrimary(MaterialTheme.colors)
                    else ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                    RoundedCornerShape(50)
                )
        )
    }
}
