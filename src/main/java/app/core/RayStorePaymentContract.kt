package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/** How the user came back from the web store's payment page. */
enum class RayStorePaymentResult { Finished, Cancelled }

/**
 * Opens the web store's payment page (its URL) in the browser. A browser gives back no result, so the
 * user's return from the page counts as finished: whether the order was paid is the store's answer to
 * the activation check that follows.
 */
class RayStorePaymentContract : ActivityResultContract<String, RayStorePaymentResult>() {
    override fun createIntent(context: Context, input: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(input))

    override fun parseResult(resultCode: Int, intent: Intent?): RayStorePaymentResult = RayStorePaymentResult.Finished
}
