/*
 * Shows the purchase success screen and finishes the activity by itself 2.5 seconds after it is
 * created.
 */
package org.fenromex.pdd.ui.screens.restorepurchases

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import app.core.SuccessfulPurchaseScreen
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RestorePurchasesSuccessActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The success screen closes itself after a short pause.
        lifecycleScope.launch {
            // The delay is in milliseconds, and it runs in lifecycleScope, so it is cancelled if
            // the activity is destroyed first and finish is not called again.
            delay(2500)
            finish()
        }

		setContent {
			SuccessfulPurchaseScreen()
		}
    }
}
