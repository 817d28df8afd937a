/*
 * Starts BrowserActivity for a payment URL and turns the intent it returns into a PaymentResult.
 * createIntent packs the URL with a fixed title, the dark theme switched off and an empty
 * analytics name. parseResult reads back a single string extra.
 */
package app.core

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import org.fenromex.pdd.ui.activities.browser.BrowserActivity

class PaymentResultContract : ActivityResultContract<String, PaymentResult>() {

    companion object {
        private const val EXTRA_CONTRACT_PAYMENT_RESULT = "extra_contract_payment_result"
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_USE_DARK_THEME = "extra_use_dark_theme"
        private const val EXTRA_PAGE_ANALYTICS_NAME = "extra_page_analytics_name"
    }

    /**
     * The result comes from the extra alone, and resultCode is ignored. A missing intent or a
     * missing extra yields NotFinished. Otherwise the text goes through PaymentResult.valueOf, so
     * it must match a value's name exactly.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): PaymentResult {
        return if (intent?.getStringExtra(EXTRA_CONTRACT_PAYMENT_RESULT) == null)
            PaymentResult.NotFinished
        else
            PaymentResult.valueOf(intent.getStringExtra(EXTRA_CONTRACT_PAYMENT_RESULT)!!)
    }

    /**
     * The input string is put in as the URL extra.
     */
    override fun createIntent(context: Context, input: String) =
        Intent(context, BrowserActivity::class.java).apply {
            putExtra(EXTRA_URL, input)
            putExtra(EXTRA_TITLE, "Оплата")
            putExtra(EXTRA_USE_DARK_THEME, false)
            putExtra(EXTRA_PAGE_ANALYTICS_NAME, "")
        }
}
