/*
 * Restores in a coroutine on the activity's scope and logs the outcome to analytics before acting
 * on it. Success requires both a successful restore and premium afterwards.
 */
package app.core

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.fenromex.pdd.ui.screens.restorepurchases.RestorePurchasesSuccessActivity

/**
 * One more restore of the store's purchases, for a caller whose own attempt found nothing to
 * restore. A restore that brings premium back opens the success screen; any other outcome goes
 * to onError.
 */
object PurchaseRestorer {
    fun restorePurchases(activity: AppCompatActivity, source: String, onError: () -> Unit) {
        // The repository is fetched before launch, on the caller's thread.
        val selnodexRepository = activity.getExamApp().selnodexRepository.get()
        // Runs in the activity's lifecycle scope, so the attempt is dropped with the activity.
        activity.lifecycleScope.launch {
            Analytics.logPurchaseRestoreClicked(source)
            val result = selnodexRepository.restorePurchases()
            // A successful restore that leaves no premium counts as nothing restored: it goes to
            // onError and logs no failure event.
            if (result is RequestResult.Success && selnodexRepository.isPremium()) {
                Analytics.logPurchaseRestoreComplete(source, true)
                activity.startActivity(Intent(activity, RestorePurchasesSuccessActivity::class.java))
            } else {
                // Only an actual Failure logs its error code; the other path to onError logs
                // nothing.
                if (result is RequestResult.Failure) {
                    Analytics.logPurchaseRestoreFailed(source, result.error.selnodexErrorCode.name)
                }
                onError()
            }
        }
    }
}
