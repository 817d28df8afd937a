/*
 * Builds a developer settings screen: a top bar above a scrollable column of four sections
 * (general, push, leaderboard, billing), each drawn from its own slice of DevSettingsState. Push,
 * leaderboard and billing values are StateFlows read with collectAsStateWithLifecycle, so a new
 * emission recomposes the text that shows it, and collection stops while the lifecycle is below
 * the started state. Every action is a callback taken from the state objects and passed on
 * unchanged or wrapped in a lambda. Apart from the scroll position, the composables hold no state
 * of their own.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Entry point: onBackClick is handed to TopBar as its close action. The bar sits outside Content's
 * scrolling column, so it stays fixed while the sections scroll beneath it.
 */
@Composable
fun DevSettingsScreen(info: DevSettingsState, onBackClick: () -> Unit) {
    Column(
        modifier = Modifier.Companion.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.CenterHorizontally
    ) {
        TopBar(
            title = "Для разработчиков",
            onClose = onBackClick
        )
        Content(info)
    }
}

/**
 * Lays the sections out in a fixed order: 20dp above the first, 32dp between each pair and 80dp
 * after the last. rememberScrollState keeps the scroll offset across recompositions, and
 * verticalScroll makes the column as tall as its content even though it also asks for
 * fillMaxHeight.
 */
@Composable
private fun Content(state: DevSettingsState) {
    Column(
        modifier = Modifier.Companion
            .fillMaxHeight()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start
    ) {
        Spacer(Modifier.height(20.dp))

        GeneralSettings(state.general)

        Spacer(Modifier.height(32.dp))

        PushSettings(state.push)

        Spacer(Modifier.height(32.dp))

        LeaderboardSettings(state.leaderboard)

        Spacer(Modifier.height(32.dp))

        BillingSettings(state.billing)

        Spacer(Modifier.height(80.dp))
    }
}

/**
 * Shows whether pushes are allowed and the current push token, with a copy button beside the
 * token. The button calls info.onCopyClick directly and does not read the token itself.
 */
@Composable
private fun PushSettings(info: PushSettingsInfo) {
    val colors = MaterialTheme.colors
    val typography = MaterialTheme.typography

    Column(
        modifier = Modifier.Companion
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Companion.Top,
        ) {
            Text(
                text = "Пуши",
                color = colors.onBackground,
                style = AppTypography.titleLarge(typography)
            )
            Spacer(modifier = Modifier.width(10.dp))
            // Collected inside the Row so a change in the permission flow recomposes this scope;
            // true shows "Разрешены" and false shows "Запрещены", wrapped in parentheses.
            val isPermissionAllowed = info.pushesAllowed.collectAsStateWithLifecycle().value
            Text(
                text = "(${if (isPermissionAllowed) "Разрешены" else "Запрещены"})",
                color = ThemeColors.getNeutralSecondary(colors),
                style = typography.body2,
            )
        }
        Spacer(Modifier.height(16.dp))
        // Modifier order matters here: the background is drawn after cardShadow, and padding comes
        // after background, so the colour also fills the 16dp inset. height(IntrinsicSize.Max)
        // sizes the row to its tallest child, which lets the IconButton's fillMaxHeight match the
        // token column instead of taking all the height it is offered.
        Row(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .cardShadow(RoundedCornerShape(20.dp))
                .background(
                    color = if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark()
                    else ThemeColors.getMainBG(colors)
                )
                .padding(16.dp)
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Companion.Top
        ) {
            // weight(1f) gives the text column whatever width is left after the 10dp spacer and
            // the button. A long token therefore wraps within that width rather than pushing the
            // copy button out of the row.
            Column(
                modifier = Modifier.Companion.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Companion.Start
            ) {
                Text(
                    text = "Токен",
                    color = ThemeColors.getNeutralPrimary(colors),
                    style = AppTypography.bodySmall(typography)
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = info.pushToken.collectAsStateWithLifecycle().value,
                    color = ThemeColors.getNeutralSecondary(colors),
                    style = AppTypography.bodySmall(typography)
                )
            }
            Spacer(Modifier.width(10.dp))
            // The button background repeats the card's theme choice: getShadowColorDark in dark
            // theme and getMainBG otherwise, so the button blends into the card.
            IconButton(
                onClick = info.onCopyClick,
                modifier = Modifier.Companion
                    .fillMaxHeight()
                    .background(
                        if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark()
                        else ThemeColors.getMainBG(colors)
                    ),
                content = IconSet.copyIconTopLambda
            )
        }
    }
}

/**
 * Public, unlike the other sections. It uses the same card layout as the push section, but centres
 * children vertically, and it adds a full-width button below the card.
 */
@Composable
fun BillingSettings(info: BillingInfo) {
    val colors = MaterialTheme.colors
    val typography = MaterialTheme.typography

    Column(
        modifier = Modifier.Companion
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start
    ) {
        Text(
            text = "Биллинг",
            color = colors.onBackground,
            style = AppTypography.titleLarge(typography)
        )
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .cardShadow(RoundedCornerShape(20.dp))
                .background(
                    color = if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark()
                    else ThemeColors.getMainBG(colors)
                )
                .padding(16.dp)
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Companion.CenterVertically
        ) {
            Column(
                modifier = Modifier.Companion.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Companion.Start
            ) {
                // This label uses onSurface with the caption style. The token label in
                // PushSettings uses getNeutralPrimary with bodySmall, so the two cards do not
                // share one label style.
                Text(
                    text = "Billing user id",
                    color = colors.onSurface,
                    style = typography.caption
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = info.billingUserId.collectAsStateWithLifecycle().value,
                    color = ThemeColors.getNeutralSecondary(colors),
                    style = AppTypography.bodySmall(typography)
                )
            }
            Spacer(Modifier.width(10.dp))
            IconButton(
                onClick = info.onCopyBillingIdClick,
                modifier = Modifier.Companion
                    .fillMaxHeight()
                    .background(
                        if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark()
                        else ThemeColors.getMainBG(colors)
                    ),
                content = IconSet.copyIconBottomLambda
            )
        }
        Spacer(Modifier.height(16.dp))
        // onTestPaywallClick is wrapped in a lambda here, while the copy button passes
        // onCopyBillingIdClick straight through.
        AccentPrimaryButton(
            text = "Open test paywall",
            onClick = { info.onTestPaywallClick() },
            modifier = Modifier.Companion.fillMaxWidth(),
        )
    }
}

/**
 * Shows a single Setting row whose title is "Id пользователя: " followed by the latest collected
 * user id. Each new id rebuilds the title, and tapping the row calls onLeaderboardUserIdClick.
 */
@Composable
private fun LeaderboardSettings(info: LeaderboardSettingsInfo) {
    val colors = MaterialTheme.colors
    val typography = MaterialTheme.typography

    Column(
        modifier = Modifier.Companion.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start
    ) {
        // Only the heading gets a 16dp start padding in this section; the Setting row below
        // receives no padding from this call.
        Text(
            text = "Лидерборд",
            modifier = Modifier.Companion.padding(start = 16.dp),
            color = colors.onBackground,
            style = AppTypography.titleLarge(typography)
        )
        Spacer(Modifier.height(16.dp))
        Setting(
            SettingInfo(
                title = TextResource.LiteralText(
                    "Id пользователя: " +
                            info.leaderboardUserId.collectAsStateWithLifecycle().value
                ),
                iconRes = IconRes.USER_ID,
                accentPrimaryIcon = false,
                onClick = info.onLeaderboardUserIdClick
            )
        )
    }
}

/**
 * Shows the turbo mode switch and two tappable rows. turboModeEnabled is passed to the switch as
 * is and is not collected here, unlike the flows in the other sections.
 */
@Composable
private fun GeneralSettings(info: GeneralSettingsState) {
    val colors = MaterialTheme.colors

    Column(
        modifier = Modifier.Companion.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start
    ) {
        Text(
            text = "Основные",
            modifier = Modifier.Companion.padding(start = 16.dp),
            color = colors.onBackground,
            style = AppTypography.titleLarge(MaterialTheme.typography)
        )
        Spacer(Modifier.height(16.dp))
        // onTurboModeClick is called with no argument, so the handler decides the new on/off value
        // rather than the switch. This switch gets 16dp horizontal padding through its modifier,
        // while the two Setting rows below are given none here.
        SwitchSetting(
            info = SettingsItem.Switch(
                title = TextResource.LiteralText("Турбо режим"),
                description = null,
                enabled = info.turboModeEnabled,
                onSwitch = { info.onTurboModeClick() }
            ),
            modifier = Modifier.Companion.padding(horizontal = 16.dp),
        )
        Spacer(Modifier.height(12.dp))
        // accentPrimaryIcon is true only for the premium row; the variation row and the
        // leaderboard row pass false.
        Setting(
            SettingInfo(
                title = TextResource.LiteralText("Премиум"),
                iconRes = IconRes.PREMIUM,
                accentPrimaryIcon = true,
                onClick = info.onPremiumClick
            )
        )
        Spacer(Modifier.height(12.dp))
        Setting(
            SettingInfo(
                title = TextResource.LiteralText("Вариация"),
                iconRes = IconRes.VARIATION,
                accentPrimaryIcon = false,
                onClick = info.onVariationClick
            )
        )
    }
}
