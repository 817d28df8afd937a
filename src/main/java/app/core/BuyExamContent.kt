/*
 * Stateless: everything shown comes from source, uiState and byPrice, and every tap goes out
 * through a callback. Choosing a product only calls onPressSelectProduct. The caller must hand
 * back a uiState with selectedPurchase set before the radio button marks it and the buy button
 * turns on.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R

/**
 * The newer buy screen: the offer's heading (by [source]), the offered products to choose from, buy
 * (the store's flow for the chosen one), check purchases again, the store page and back. [byPrice]
 * shows progress instead of the buy button; a load error shows [BuyExamUiState.errorMessage].
 */
@Composable
fun BuyExamContent(
    source: SourceType,
    uiState: BuyExamUiState,
    byPrice: Boolean,
    onPressBack: () -> Unit,
    onPressChecklist: () -> Unit,
    onPressBuy: () -> Unit,
    onPressSelectProduct: (AvailablePurchase) -> Unit,
    onPressStartBilling: () -> Unit,
) {
    Surface(Modifier.fillMaxSize()) {
        // safeDrawingPadding sits outside verticalScroll, so the insets stay fixed. The 24 dp
        // padding comes after it, so it scrolls with the content.
        Column(
            Modifier.safeDrawingPadding().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only LeaderboardPrizeExpired gets the special-offer heading; every other source
            // shows the general one.
            Text(stringResource(if (source == SourceType.LeaderboardPrizeExpired) R.string.old_special_offer else R.string.old_purchase_offer))
            uiState.errorMessage?.let { Text(it) }
            // Products are listed in uiState order, and both the whole row and its radio button
            // report the same product.
            uiState.purchases.forEach { purchase ->
                Row(
                    Modifier.fillMaxWidth().clickable { onPressSelectProduct(purchase) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Matched by data-class equality, so an entry counts as chosen when its
                    // product and isActive equal the selected one's, not only when it is the same
                    // object.
                    RadioButton(selected = purchase == uiState.selectedPurchase, onClick = { onPressSelectProduct(purchase) })
                    Text(stringResource(R.string.old_term_price, purchase.product.type.id, purchase.product.price))
                }
            }
            // With byPrice true the buy button is not composed at all, so onPressStartBilling
            // cannot fire until byPrice turns false.
            if (byPrice) {
                CircularProgressIndicator()
            } else {
                // Disabled while nothing is selected, so onPressStartBilling is never called
                // without a chosen product.
                Button(onClick = onPressStartBilling, enabled = uiState.selectedPurchase != null) {
                    Text(stringResource(R.string.old_buy))
                }
            }
            // onPressChecklist drives the restore button and onPressBuy the store-page button;
            // buying itself goes through onPressStartBilling.
            TextButton(onClick = onPressChecklist) { Text(stringResource(R.string.restore_purchases)) }
            TextButton(onClick = onPressBuy) { Text(stringResource(R.string.old_store_page)) }
            TextButton(onClick = onPressBack) { Text(stringResource(R.string.close)) }
        }
    }
}
