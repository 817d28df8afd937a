/*
 * Gives four static entry points for interstitial ad events (loaded, load failed, shown and
 * clicked), each with an empty body that ignores the listener, error and ad info passed to it.
 */
package app.core

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

/**
 * 插页广告监听回调的空默认实现
 */
object LevelPlayInterstitialEvents {
    @JvmStatic
    fun onAdLoaded(
        listener: LevelPlayInterstitialAdListener,
        adInfo: LevelPlayAdInfo
    ) {
    }

    @JvmStatic
    fun onAdLoadFailed(
        listener: LevelPlayInterstitialAdListener,
        error: LevelPlayAdError,
        adInfo: LevelPlayAdInfo
    ) {
    }

    @JvmStatic
    fun onAdShown(
        listener: LevelPlayInterstitialAdListener,
        adInfo: LevelPlayAdInfo
    ) {
    }

    @JvmStatic
    fun onAdClicked(
        listener: LevelPlayInterstitialAdListener,
        adInfo: LevelPlayAdInfo
    ) {
    }
}
