// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served by Maven Central.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdError;

/**
 * An interstitial ad. The stand-in never loads one, so isLoaded is false and show reports
 * onAdFailedToShow to the event listener.
 */
public class InterstitialAd {
    @Nullable
    private InterstitialAdEventListener listener;

    /** The older SDK's way to make an ad object (loaded through its own listener). */
    public InterstitialAd(@NonNull Context context) {
    }

    public void setAdUnitId(@NonNull String adUnitId) {
    }

    public void setInterstitialAdEventListener(@Nullable InterstitialAdEventListener eventListener) {
        listener = eventListener;
    }

    public void setAdEventListener(@Nullable InterstitialAdEventListener eventListener) {
        listener = eventListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(@NonNull Activity activity) {
        if (listener != null) listener.onAdFailedToShow(new AdError("The ad is not loaded"));
    }
}
