// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served by Maven Central.
package com.google.android.gms.ads.interstitial;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.FullScreenContentCallback;

/** A loaded interstitial; the stand-in never loads one. */
public abstract class InterstitialAd {
    /**
     * Lacks the SDK's static load and show.
     */
    public abstract void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback);
}
