/*
 * Lays out the offer as a single padded column: two texts, then either a progress indicator or the
 * buy button, then the restore and close text buttons. The screen holds no state; the caller
 * drives isLoading and handles the three callbacks.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R

/**
 * The Express mode offer of the older purchase screen: what Express is, a buy button with [priceText]
 * ([onSelectExpressModel]), restore ([onSync]) and close; while [isLoading] a progress shows instead of
 * the buy button.
 */
@Composable
fun ExpressScreen(
    isLoading: Boolean,
    priceText: String,
    onClose: () -> Unit,
    onSelectExpressModel: () -> Unit,
    onSync: () -> Unit,
) {
    // The children are spaced 16dp apart inside 24dp padding.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.express_mode))
        Text(stringResource(R.string.old_express_offer))
        // While loading, the buy button is absent, so onSelectExpressModel cannot be triggered.
        if (isLoading) {
            CircularProgressIndicator()
        } else {
            // priceText is passed as a format argument of the buy button's label.
            Button(onClick = onSelectExpressModel) { Text(stringResource(R.string.old_express_buy, priceText)) }
        }
        // Restore and close stay available even while loading.
        TextButton(onClick = onSync) { Text(stringResource(R.string.restore_purchases)) }
        TextButton(onClick = onClose) { Text(stringResource(R.string.close)) }
    }
}
