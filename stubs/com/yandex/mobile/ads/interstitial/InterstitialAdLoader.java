// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served by Maven Central.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

/** Loads nothing: every request ends in onAdFailedToLoad with NO_FILL, on the main thread. */
public final class InterstitialAdLoader {
    @Nullable
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(@NonNull Context context) {
    }

    public void setAdLoadListener(@Nullable InterstitialAdLoadListener loadListener) {
        listener = loadListener;
    }

    public void loadAd(@NonNull AdRequestConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdLoadListener l = listener;
            if (l != null) l.onAdFailedToLoad(new AdRequestError(AdRequestError.Code.NO_FILL,
                    "Ad request completed successfully, but there are no ads available."));
        });
    }
}
