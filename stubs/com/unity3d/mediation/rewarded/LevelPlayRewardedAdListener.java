// Stand-in for Unity LevelPlay / ironSource mediation (com.unity3d.ads-mediation:mediation-sdk), not served by Maven Central.
package com.unity3d.mediation.rewarded;

import androidx.annotation.NonNull;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public interface LevelPlayRewardedAdListener {
    void onAdLoaded(@NonNull LevelPlayAdInfo adInfo);

    void onAdLoadFailed(@NonNull LevelPlayAdError error);

    void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo);

    default void onAdClicked(@NonNull LevelPlayAdInfo adInfo) {
    }
}
