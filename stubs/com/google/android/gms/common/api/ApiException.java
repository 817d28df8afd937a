// Stand-in for Play Services Basement (com.google.android.gms:play-services-basement), not served by Maven Central.
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

/** Failure of a Play Services call; base class of the Play review library's ReviewException. */
public class ApiException extends Exception {
    protected final Status mStatus;

    public ApiException(@NonNull Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        mStatus = status;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }

    @NonNull
    public Status getStatus() {
        return mStatus;
    }
}
