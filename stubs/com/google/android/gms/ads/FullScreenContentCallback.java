// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served by Maven Central.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Lacks the SDK's click and impression callbacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
