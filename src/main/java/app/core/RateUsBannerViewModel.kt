/*
 * Shows a rate-us banner only when the interactor allows it and Play review info has been loaded.
 * Each date from the clock runs the check again. When the result turns true, a HomeUiEvent asks
 * the screen to call prepareReviewManager with a Context, which requests ReviewInfo. A click sends
 * another event, which calls launchReviewFlow with an Activity and uses that ReviewInfo.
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class RateUsBannerViewModel(
    internal val checkCanShowRateUsBannerUseCase: RateUsInteractor,
    private val setRateUsBannerClosedUseCase: RateUsBannerController,
    private val setRateUsShownUseCase: RateUsUseCase,
    private val onEvent: (HomeUiEvent) -> Unit,
    scope: CoroutineScope,
    currentDateTime: CurrentDateTime,
) {
    /**
     * Null until prepareReviewManager runs; while it is null, launchReviewFlow starts nothing.
     */
    private var reviewManager: ReviewManager? = null

    // Re-checks on every date change; once the banner may be shown, the review manager gets prepared
    private val canShowBanner = BannerVisibilityFlow(currentDateTime.now, this)
        .distinctUntilChanged()
        .onEach<Boolean> {
            // After distinctUntilChanged this runs only when the result changes to true, including
            // the first true, so repeated true checks do not prepare the review manager again.
            if (it) {
                onEvent(HomeUiEvent.PrepareReviewManagerRequest(this::prepareReviewManager))
                Analytics.logReviewButtonShown()
            }
        }

    /**
     * Stays null until a review info request succeeds, which keeps the banner hidden.
     */
    private val reviewInfo = MutableStateFlow<ReviewInfo?>(null)

    /**
     * Eagerly starts collecting in scope at construction. Because combine waits for both flows,
     * the value stays false until a date has been checked and review info has arrived.
     */
    val bannerState: RateAppSection =
        RateAppSection(
            visible = combine(canShowBanner, this.reviewInfo) { canShow: Boolean, info: ReviewInfo? ->
                canShow && info != null
            }.stateIn(
                scope = scope,
                started = SharingStarted.Eagerly,
                initialValue = false
            ),
            onClick = this::onClick,
            onCloseClick = this::onCloseClick
        )

    private fun launchReviewFlow(activity: Activity) {
        // Uses the ReviewInfo stored by onReviewInfoReceived; the banner only becomes visible once
        // that value is set.
        val flow = reviewManager?.launchReviewFlow(activity, reviewInfo.value!!)
        if (flow != null) {
            flow.addOnCompleteListener { task ->
                this.onReviewFlowComplete(task)
            }
        }
    }

    private fun onReviewFlowComplete(task: Task<*>) {
        // Runs on completion without checking the task result, so the prompt is recorded as shown
        // either way.
        setRateUsShownUseCase.promptRateUs()
        Analytics.logRatingSent()
    }

    private fun prepareReviewManager(context: Context) {
        val manager = ReviewManagerFactory.create(context)
        this.reviewManager = manager

        val flow = manager.requestReviewFlow()
        flow?.addOnCompleteListener { task ->
            this.onReviewInfoReceived(task)
        }
    }

    private fun onReviewInfoReceived(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            reviewInfo.value = (task.getResult() as ReviewInfo?)
        } else {
            // Any other exception type casts to null, so the logged error code reads null.
            val exception = task.exception as? ReviewException

            Firebase.crashlytics.recordException(Throwable(message = "Review request failed with error code: ${exception?.errorCode}"))
        }
    }

    private fun onClick() {
        Analytics.logReviewButtonClicked()
        onEvent(HomeUiEvent.LaunchReviewFlow(this::launchReviewFlow))
    }

    private fun onCloseClick() {
        Analytics.logReviewCrossClicked()
        setRateUsBannerClosedUseCase.show()
    }
}
