/*
 * Groups static entry points for rewarded ad events: load, show, show failure and click. JvmStatic
 * exposes them to Java as static methods. Each takes the listener and the ad info, and the
 * show-failure hook also takes the error. The abstract class holds no state.
 */
package app.core

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

abstract class RewardedAdListeners {
    companion object {
        @JvmStatic
        fun onAdLoaded(
            listener: LevelPlayRewardedAdListener,
            adInfo: LevelPlayAdInfo,
        ) {
        }

        @JvmStatic
        fun onAdShown(
            listener: LevelPlayRewardedAdListener,
            adInfo: LevelPlayAdInfo
        ) {
        }

        @JvmStatic
        fun onAdShowFailed(
            listener: LevelPlayRewardedAdListener,
            error: LevelPlayAdError,
            adInfo: LevelPlayAdInfo
        ) {
        }

        @JvmStatic
        fun onAdClicked(
            listener: LevelPlayRewardedAdListener,
            adInfo: LevelPlayAdInfo
        ) {

        }

    }
}
