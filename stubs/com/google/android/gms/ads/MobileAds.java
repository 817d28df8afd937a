// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served by Maven Central.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

/** No ad network is contacted; initialisation completes at once with no adapters. */
public final class MobileAds {
    private static float appVolume = 1f;
    private static boolean appMuted;

    private MobileAds() {
    }

    /**
     * The context is ignored, so a manifest without an ad app id raises no error here as it does
     * in the SDK.
     */
    public static void initialize(@NonNull Context context, @NonNull OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onInitializationComplete(new InitializationStatus(Collections.emptyMap())));
    }

    public static synchronized void setAppVolume(float volume) {
        appVolume = volume;
    }

    public static synchronized float getAppVolume() {
        return appVolume;
    }

    public static synchronized void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static synchronized boolean isAppMuted() {
        return appMuted;
    }
}
