// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served by Maven Central.
package com.yandex.mobile.ads.interstitial;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

/**
 * Events of an interstitial. The app implements it twice, against the current SDK (onAdShown,
 * onAdFailedToShow, onAdDismissed, onAdClicked, onAdImpression) and against the older one (which
 * also reported loading, leaving and returning, and onImpression), so every event has an empty
 * default here.
 */
public interface InterstitialAdEventListener {
    default void onAdShown() {
    }

    default void onAdFailedToShow(@NonNull AdError adError) {
    }

    default void onAdDismissed() {
    }

    default void onAdClicked() {
    }

    default void onAdImpression(@Nullable ImpressionData impressionData) {
    }

    default void onAdLoaded() {
    }

    default void onAdFailedToLoad(@NonNull AdRequestError error) {
    }

    default void onLeftApplication() {
    }

    default void onReturnedToApplication() {
    }

    default void onImpression(@Nullable ImpressionData impressionData) {
    }
}
