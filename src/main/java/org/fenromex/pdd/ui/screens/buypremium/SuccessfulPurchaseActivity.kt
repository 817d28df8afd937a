/*
 * Shows the purchase success screen and finishes itself about two seconds after creation, using a
 * coroutine in lifecycleScope.
 */
package org.fenromex.pdd.ui.screens.buypremium

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.core.SuccessfulPurchaseScreen
import org.fenromex.pdd.ui.activities.base.ExamActivity

class SuccessfulPurchaseActivity: ExamActivity() {
    override val screenName: String get() {
        return "successful_purchase"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Delays in milliseconds. If the activity is destroyed earlier, lifecycleScope cancels
            // the coroutine and finish() is skipped.
            delay(2000)
            finish()
        }
        setContent {
            SuccessfulPurchaseScreen()
        }
    }
}
