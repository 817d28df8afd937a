/*
 * setup gates and starts the Play in-app review, returning early unless both flags hold.
 */
package app.core

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Asks a user with a licence for a store review after a successful run ([ratingState]), through
 * the Play in-app review flow.
 */
class ResultRatingController {

    fun setup(act: Activity, binding: ResultBinding, isProUser: Boolean, ratingState: Boolean) {
        if (!isProUser || !ratingState) return
        val manager = ReviewManagerFactory.create(act) ?: return
        // The launch waits for the review request to complete and happens only if the request
        // succeeded; a failed request shows nothing.
        manager.requestReviewFlow()?.addOnCompleteListener { request ->
            if (request.isSuccessful) manager.launchReviewFlow(act, request.result)
        }
    }
}
