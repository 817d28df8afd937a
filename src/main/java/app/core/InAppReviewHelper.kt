/*
 * Decides whether to ask for a Play in-app review after a test result and runs the request in two
 * steps through onEvent. requestReview checks the conditions and emits a context action that runs
 * prepareReviewManager. When that request succeeds, its callback stores the ReviewInfo and emits
 * an activity action that runs launchReviewFlow. reviewManager and reviewInfo are shared between
 * these steps, so the flow can only launch after the request has succeeded.
 */
package app.core

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class InAppReviewHelper(
    private val testModeResult: TestResult,
    private val ticketsRepository: TicketsRepository,
    private val testInteractorsResultStorage: AppPreferences,
    private val onEvent: (ResultAction) -> Unit,
) {
    private var reviewInfo: ReviewInfo? = null
    private var reviewManager: ReviewManager? = null

    private fun launchReviewFlow(activity: Activity) {
        // Returns without doing anything when prepareReviewManager has not created a manager yet.
        val manager = reviewManager ?: return
        // reviewInfo is set in onReviewInfoReady just before it emits the event that leads here.
        val flow = manager.launchReviewFlow(activity, reviewInfo!!)
        flow?.addOnCompleteListener {
            onReviewTaskDone(it)
        }
    }

    private fun prepareReviewManager(context: Context) {
        val manager = ReviewManagerFactory.create(context)
        reviewManager = manager
        val request = manager?.requestReviewFlow() ?: return
        request.addOnCompleteListener {
            onReviewInfoReady(it)
        }
    }

    private fun onReviewTaskDone(task: Task<out Any?>) {
        // Nothing to do once the review flow has finished.
    }

    private fun onReviewInfoReady(request: Task<ReviewInfo>) {
        if (request.isSuccessful) {
            reviewInfo = request.result
            onEvent(ResultAction.RunWithActivity(::launchReviewFlow))
            CoroutineScope(Dispatchers.Default).launch {
                // Storing the time makes later requestReview calls see a non-null value and skip
                // the review.
                testInteractorsResultStorage.setRateAppLastShownTime(System.currentTimeMillis())
            }
        } else {
            // The code is null when the failure is not a ReviewException, and the logged message
            // then says null.
            val reviewErrorCode = (request.exception as? ReviewException)?.errorCode
            Firebase.crashlytics.recordException(
                Throwable("Review request failed on ResultForm with error code: $reviewErrorCode")
            )
        }
    }

    internal suspend fun requestReview() {
        val isPassed = testModeResult.testPassed
        val isUsRegion = FeatureFlags.region is Region.UnitedStates
        // Reads the first value of each ticket's passed flow in turn. Four or more passed tickets
        // are needed, so three gives false.
        val enoughTickets = ticketsRepository.tickets.filter { it.successfullyPassed.first() }.size > 3
        val rateAppLastShownTime = testInteractorsResultStorage.rateAppLastShownTimeFlow.first()
        if (isPassed && isUsRegion && enoughTickets && rateAppLastShownTime == null) {
            onEvent?.invoke(ResultAction.RunWithContext(::prepareReviewManager))
        }
    }
}
