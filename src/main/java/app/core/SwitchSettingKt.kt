/*
 * Draws settings rows in Compose: the page collects its item list and hands each item to the row
 * composable for its kind. A switch row reads its checked state from the item's flow. On any tap
 * it reports the opposite of that state through onSwitch, so what it shows changes only when the
 * flow emits a new value.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
internal fun SwitchSetting(info: SettingsItem.Switch, modifier: Modifier = Modifier) {
    // Resolved once, so the same text decides both the row's vertical alignment and whether the
    // description block is drawn.
    val descriptionRes = info.description?.resolve()
    // Collection pauses while the lifecycle is below STARTED; enabled holds the last emitted
    // value, which both click handlers negate.
    val enabled by info.enabled.collectAsStateWithLifecycle()

    val backGroundColor = if (isSystemInDarkTheme()) ThemeColors.shadowColorDark else ThemeColors.getMainBG(
        MaterialTheme.colors
    )
    // With no description, the single title line is centred against the switch; with one, the
    // title aligns to the top.
    val verticalAlignment = if (descriptionRes.isNullOrBlank())
        Alignment.CenterVertically
    else
        Alignment.Top

    // Modifier order matters: clickable and background both come before padding, so the padded
    // area is tappable and filled too.
    Row(
        modifier = modifier
            .cardShadow(RoundedCornerShape(20.dp))
            .background(color = backGroundColor)
            .clickable(onClick = { toggleSwitch(info, enabled) })
            .padding(16.dp)
            .testTag(info.testTag),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = verticalAlignment
    ) {
        // Weight 1 lets the text column take all the width the spacer and switch leave, which
        // keeps the switch at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = info.title.resolve(),
                color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                style = AppTypography.subtitleMedium(MaterialTheme.typography)
            )

            if (!descriptionRes.isNullOrBlank()) {
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = descriptionRes,
                    color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                    style = AppTypography.bodyMedium(MaterialTheme.typography)
                )
            }
        }
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))
        Switch(
            enabled = enabled,
            onClick = { onSwitchChanged(info, enabled) }
        )
    }
}

/**
 * Both handlers send the negation of the collected state, so tapping the row or the switch does
 * the same thing: with enabled true, onSwitch(false) is called.
 */
internal fun toggleSwitch(info: SettingsItem.Switch, enabled: Boolean) = info.onSwitch(!enabled)

internal fun onSwitchChanged(info: SettingsItem.Switch, enabled: Boolean) = info.onSwitch(!enabled)

/**
 * One settings page (notifications, theme, tests): a top bar with the page title and a close
 * action, then the page's items in order, each drawn by the composable of its kind. The list
 * follows state.settings, so rows appear or go as the flow emits.
 */
@Composable
fun SettingSwitchView(state: SettingsChangeScreenInfo, finish: () -> Unit) {
    val items by state.settings.collectAsStateWithLifecycle()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeColors.getMainBG(MaterialTheme.colors))
    ) {
        TopBar(title = state.title.resolve(), onClose = finish)
        // Padding comes after verticalScroll, so it applies inside the scrolling content and
        // scrolls along with the items.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each item kind maps to one row composable; an OfflineMode item passes only its info,
            // not the item itself.
            items.forEach { item ->
                when (item) {
                    is SettingsItem.Switch -> SwitchSetting(item)
                    is SettingsItem.FewOptions -> FewOptionsSetting(item)
                    is SettingsItem.OfflineMode -> OfflineModeSetting(item.info)
                }
            }
        }
    }
}
