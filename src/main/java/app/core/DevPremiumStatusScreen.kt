/*
 * Renders a developer screen that shows whether premium is active, lists current purchases, and
 * lets a tester force the premium state to bought, not bought or undefined. DevPremiumStatusScreen
 * collects three flows from DevPremiumStatusScreenInfo with lifecycle awareness. Its three
 * override rows are drawn by Variant, and each row's click goes to a callback on the same info
 * object. The screen changes no state itself: the checked row moves only when debugPremium emits a
 * new value.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun DevPremiumStatusScreen(
    info: DevPremiumStatusScreenInfo
) {
    // Padding combines the safe-drawing insets for the sides and bottom with fixed 16, 28, 16 and
    // 20 dp margins, so the top system inset is left out.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                WindowInsets.safeDrawing
                    .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
                    .add(WindowInsets(16.dp, 28.dp, 16.dp, 20.dp))
                    .asPaddingValues()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Статус премиума",
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(Modifier.height(8.dp))
        // Until the flow first emits, false is used, so the screen reads "inactive" for that
        // moment.
        val premiumIsActive = info.premiumIsActive.collectAsStateWithLifecycle(false).value
        Text(
            text = if (premiumIsActive) "Активный" else "Неактивный",
            color = if (premiumIsActive) MaterialTheme.colors.accentPrimary else MaterialTheme.colors.neutralPrimary,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(Modifier.height(32.dp))
        Text(
            text = "Текущие покупки",
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(Modifier.height(8.dp))
        // The empty-list initial value means the "no purchases" text shows until the first
        // emission arrives.
        val purchases = info.purchases.collectAsStateWithLifecycle(emptyList()).value
        if (purchases.isEmpty()) {
            Text(
                text = "Покупок нет",
                color = MaterialTheme.colors.neutralPrimary,
                style = MaterialTheme.typography.bodyLarge
            )
        } else {
            // Each purchase is printed through its string form with a dash in front, one Text per
            // item and in flow order.
            purchases.forEach { purchase ->
                Text(
                    text = "- $purchase",
                    color = MaterialTheme.colors.neutralPrimary,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
        Spacer(Modifier.height(32.dp))
        Text(
            text = "Задать премиум вручную",
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.titleLarge
        )
        // null means the premium state is not overridden
        val debugPremium = info.debugPremium.collectAsStateWithLifecycle().value
        // Together the three rows compare debugPremium with true, false and null, so for a
        // nullable Boolean exactly one row is checked at a time.
        Variant(
            title = "Куплен",
            checked = debugPremium == true,
            onClick = info.onBoughtClick
        )
        Variant(
            title = "Не куплен",
            checked = debugPremium == false,
            onClick = info.onNotBoughtClick
        )
        Variant(
            title = "Не определено",
            checked = debugPremium == null,
            onClick = info.onUndefinedClick
        )
    }
}

/**
 * Shows a full-width, 54 dp tappable row with the title on the left and a checked or unchecked
 * icon on the right.
 */
@Composable
fun Variant(
    title: String,
    checked: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.bodyLarge
        )
        // The icon only reflects the checked flag, and tapping the row does not flip that flag
        // here.
        Image(
            painter = painterResource(if (checked) IconRes.icChecked else IconRes.icUnchecked),
            contentDescription = ""
        )
    }
}
