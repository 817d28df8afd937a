// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served by Maven Central.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/** No ad network is contacted; initialisation completes at once. */
public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(@NonNull Context context, @NonNull InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
