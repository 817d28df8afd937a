/*
 * Lists every action the home screen can report, as one sealed interface so handlers can switch
 * over a closed set. Most cases are stateless singletons whose toString returns their plain name.
 * Three cases carry data: the tapped banner's remote-config data and two callbacks for the review
 * flow. The callbacks take an Activity and a Context, so the receiver supplies those rather than
 * the event.
 */
package app.core

import android.app.Activity
import android.content.Context
import com.exam.data.remote_config.RemoteConfig

sealed interface HomeUiEvent {

    data object ExpressButtonClick : HomeUiEvent {
        override fun toString() = "ExpressButtonClick"
    }

    data object MarathonButtonClick : HomeUiEvent {
        override fun toString() = "MarathonButtonClick"
    }

    data object QuizButtonClick : HomeUiEvent {
        override fun toString() = "QuizButtonClick"
    }

    data object ExamButtonClick : HomeUiEvent {
        override fun toString() = "ExamButtonClick"
    }

    data object LearningSectionClick : HomeUiEvent {
        override fun toString() = "LearningSectionClick"
    }

    data object RoadSignsButtonClick : HomeUiEvent {
        override fun toString() = "RoadSignsButtonClick"
    }

    data object PatrolTestButtonClick : HomeUiEvent {
        override fun toString() = "PatrolTestButtonClick"
    }

    data object HazardPerceptionButtonClick : HomeUiEvent {
        override fun toString() = "HazardPerceptionButtonClick"
    }

    data object DrivingLicenseGuideButtonClick : HomeUiEvent {
        override fun toString() = "DrivingLicenseGuideButtonClick"
    }

    data object BottomNavigationShareClick : HomeUiEvent {
        override fun toString() = "BottomNavigationShareClick"
    }

    data object HighwayCodeClick : HomeUiEvent {
        override fun toString() = "HighwayCodeClick"
    }

    data object FavoritesButtonClick : HomeUiEvent {
        override fun toString() = "FavoritesButtonClick"
    }

    data object MistakesButtonClick : HomeUiEvent {
        override fun toString() = "MistakesButtonClick"
    }

    data object StatisticsClick : HomeUiEvent {
        override fun toString() = "StatisticsClick"
    }

    data object DiscountPremiumClick : HomeUiEvent {
        override fun toString() = "DiscountPremiumClick"
    }

    /**
     * Carries the tapped banner's config so the handler can act on that specific banner.
     */
    data class CustDevBannerClick(val bannerData: RemoteConfig.MainBannerData) : HomeUiEvent

    data object VeygoBannerClick : HomeUiEvent {
        override fun toString() = "VeygoBannerClick"
    }

    data object DailyStreakClick : HomeUiEvent {
        override fun toString() = "DailyStreakClick"
    }

    /**
     * Equality of this data class compares the lambda reference, so two events built with
     * different lambda instances are never equal.
     */
    data class LaunchReviewFlow(val launch: (Activity) -> Unit) : HomeUiEvent

    /**
     * The callback receives a Context from whoever handles the event, to prepare the review
     * request before LaunchReviewFlow runs.
     */
    data class PrepareReviewManagerRequest(val request: (Context) -> Unit) : HomeUiEvent
}
