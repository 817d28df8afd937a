// Stand-in for Unity LevelPlay / ironSource mediation (com.unity3d.ads-mediation:mediation-sdk), not served by Maven Central.
package com.unity3d.mediation;

import androidx.annotation.NonNull;

public final class LevelPlayAdError {
    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(int errorCode, @NonNull String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @NonNull
    public String getErrorMessage() {
        return errorMessage;
    }
}
