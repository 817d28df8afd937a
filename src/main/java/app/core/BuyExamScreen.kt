/*
 * Draws the old purchase screen as a stateless composable: every value comes in as a parameter and
 * every tap goes out through a callback. The caller therefore owns the selection and the restore
 * flag, and must pass new values for the screen to change. The heading, product rows, buy button
 * and links sit in one scrolling column inside the safe drawing area.
 */
package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R

/**
 * The older buy screen: the offered products to choose from, buy, restore (progress while it runs),
 * terms of use and close; [firstVisit] adds the special-offer heading, [headUnitOrLegacy] hides the
 * restore link. [onShown] runs once when the screen is first composed.
 */
@Composable
fun BuyExamScreen(
    purchases: List<AvailablePurchase>,
    selectedPurchase: AvailablePurchase?,
    restoreInProgress: Boolean,
    headUnitOrLegacy: Boolean,
    firstVisit: Boolean,
    onBuy: () -> Unit,
    onClose: () -> Unit,
    onSelect: (AvailablePurchase) -> Unit,
    onRestore: () -> Unit,
    onTerms: () -> Unit,
    onShown: () -> Unit,
) {
    // Keyed on Unit, the effect starts once per entry into the composition, so a recomposition
    // after a new selection does not call onShown again; leaving the composition and coming back
    // would.
    LaunchedEffect(Unit) { onShown() }
    Surface(Modifier.fillMaxSize()) {
        Column(
            Modifier.safeDrawingPadding().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (firstVisit) Text(stringResource(R.string.old_special_offer))
            Text(stringResource(R.string.old_purchase_offer))
            purchases.forEach { purchase ->
                Row(
                    Modifier.fillMaxWidth().clickable { onSelect(purchase) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A row shows as chosen when its purchase equals selectedPurchase; with a null
                    // selection no row does.
                    RadioButton(selected = purchase == selectedPurchase, onClick = { onSelect(purchase) })
                    Text(stringResource(R.string.old_term_price, purchase.product.type.id, purchase.product.price))
                }
            }
            // Buy stays disabled until a product is picked, so this button never calls onBuy while
            // the selection is null.
            Button(onClick = onBuy, enabled = selectedPurchase != null) { Text(stringResource(R.string.old_buy)) }
            // While a restore runs, the spinner takes the place of the restore link, so it cannot
            // be started again from here; on head units or legacy builds neither shows while idle.
            if (restoreInProgress) {
                CircularProgressIndicator()
            } else if (!headUnitOrLegacy) {
                TextButton(onClick = onRestore) { Text(stringResource(R.string.restore_purchases)) }
            }
            TextButton(onClick = onTerms) { Text(stringResource(R.string.terms_of_use)) }
            TextButton(onClick = onClose) { Text(stringResource(R.string.close)) }
        }
    }
}
