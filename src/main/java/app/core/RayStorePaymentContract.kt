/*
 * The input is the page URL, opened with ACTION_VIEW. Only RESULT_OK maps to Finished, and the
 * returned intent is ignored.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/** How the user came back from the web store's payment page. */
enum class RayStorePaymentResult { Finished, Cancelled }

/** Opens the web store's payment page (its URL) in the browser; a page that reports success counts as finished. */
class RayStorePaymentContract : ActivityResultContract<String, RayStorePaymentResult>() {
    /**
     * Uri.parse does no validation, so the string reaches the intent unchecked.
     */
    override fun createIntent(context: Context, input: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(input))

    /**
     * Any other code, RESULT_CANCELED included, gives Cancelled.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): RayStorePaymentResult =
        if (resultCode == Activity.RESULT_OK) RayStorePaymentResult.Finished else RayStorePaymentResult.Cancelled
}
