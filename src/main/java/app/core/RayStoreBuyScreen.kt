/*
 * Lays out one scrolling column whose middle part is chosen by a when over the flags. The caller
 * owns all state and receives every tap as a callback. The offer text at the top and the close
 * button at the bottom appear in every state.
 */
package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.RadioButton
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R

/**
 * The web store's (RayStore) buy screen: the store's products to choose from and continue to the
 * order; while loading a progress, on a load error the message with retry; while the payment is
 * being checked a progress, and when the check found nothing yet the waiting block (check again,
 * write to the developers, close).
 */
@Composable
fun RayStoreBuyScreen(
    purchases: List<RayStorePurchase>,
    selectedPurchase: RayStorePurchase?,
    loading: Boolean,
    error: String,
    processinPurchase: Boolean,
    waitingPurchase: Boolean,
    onPurchaseLoad: () -> Unit,
    onPurchaseSelected: (RayStorePurchase) -> Unit,
    onNeedsReturnCheck: () -> Unit,
    onLogin: () -> Unit,
    onContinue: () -> Unit,
    onClearWaiting: () -> Unit,
    onRefreshBilling: () -> Unit,
    onRetryBilling: () -> Unit,
    onReturnFromChecked: () -> Unit,
) {
    // verticalScroll comes before padding, so the 24 dp inset scrolls along with the content.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.old_purchase_offer))
        // Branch order decides ties: a progress hides everything else, the waiting block wins over
        // an error, and the product list shows only when there is no error. For example,
        // loading=true with an error shows just the spinner.
        when {
            loading || processinPurchase -> CircularProgressIndicator()
            waitingPurchase -> {
                Text(stringResource(R.string.old_raystore_waiting))
                Button(onClick = onRefreshBilling) { Text(stringResource(R.string.old_raystore_check_again)) }
                TextButton(onClick = onRetryBilling) { Text(stringResource(R.string.email_write_to_us)) }
                TextButton(onClick = onClearWaiting) { Text(stringResource(R.string.close)) }
            }
            // An empty error string means no error, so the message text itself serves as the flag.
            error.isNotEmpty() -> {
                Text(error)
                Button(onClick = onPurchaseLoad) { Text(stringResource(R.string.old_try_again)) }
            }
            else -> {
                // An empty list leaves only the buttons below. The row and its radio button report
                // the same selection, so tapping anywhere on the row selects it.
                purchases.forEach { purchase ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onPurchaseSelected(purchase) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Selection compares with equals, which for the data class
                        // RayStorePurchase covers every field, so a reloaded list with equal
                        // values keeps its selection shown.
                        RadioButton(selected = purchase == selectedPurchase, onClick = { onPurchaseSelected(purchase) })
                        Column {
                            Text(purchase.title)
                            Text(purchase.description)
                            // The Float price is formatted by the string resource's own
                            // placeholder.
                            Text(stringResource(R.string.old_raystore_price, purchase.price))
                        }
                    }
                }
                // Continue stays disabled until a product is picked.
                Button(onClick = onContinue, enabled = selectedPurchase != null) { Text(stringResource(R.string.old_raystore_continue)) }
                TextButton(onClick = onNeedsReturnCheck) { Text(stringResource(R.string.old_raystore_paid_check)) }
                TextButton(onClick = onLogin) { Text(stringResource(R.string.old_raystore_login)) }
            }
        }
        // Sits outside the when, so closing stays possible while loading or waiting.
        TextButton(onClick = onReturnFromChecked) { Text(stringResource(R.string.close)) }
    }
}
