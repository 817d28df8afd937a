// Stand-in for Unity LevelPlay / ironSource mediation (com.unity3d.ads-mediation:mediation-sdk), not served by Maven Central.
package com.unity3d.mediation;

import androidx.annotation.NonNull;

/** Which ad unit an event is about. */
public final class LevelPlayAdInfo {
    private final String adUnitId;

    public LevelPlayAdInfo(@NonNull String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @NonNull
    public String getAdUnitId() {
        return adUnitId;
    }
}
