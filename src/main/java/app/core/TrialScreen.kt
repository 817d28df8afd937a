/*
 * A stateless Compose screen: it draws from the product and premium flag it is given and reports
 * every tap through the three callbacks, leaving purchase logic to its caller.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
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
 * The older trial offer: the month plan's price after the free trial, a button that starts the
 * trial ([onStart]; none while [premiumState] says premium is already active), the other plans
 * ([onBuy]) and a close button ([onClose]).
 */
@Composable
fun TrialScreen(
    product: AvailablePurchase,
    premiumState: Boolean,
    onStart: () -> Unit,
    onBuy: () -> Unit,
    onClose: () -> Unit,
) {
    // Surface fills the screen and supplies the theme background behind the column.
    Surface(Modifier.fillMaxSize()) {
        // Children sit 24dp from the edges, 16dp apart, centered horizontally.
        Column(
            Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.old_trial_title), style = MaterialTheme.typography.h5)
            // The plan's price is formatted into the offer string as its argument.
            Text(stringResource(R.string.old_trial_offer, product.product.price))
            // Recomposes when premiumState changes, swapping the start button for the active note.
            if (premiumState) {
                Text(stringResource(R.string.old_trial_active))
            } else {
                Button(onClick = onStart) { Text(stringResource(R.string.old_trial_start)) }
            }
            // Plans and close stay available whatever premiumState is.
            TextButton(onClick = onBuy) { Text(stringResource(R.string.old_trial_other_plans)) }
            TextButton(onClick = onClose) { Text(stringResource(R.string.old_trial_close)) }
        }
    }
}
