// Stand-in for Play Services Basement (com.google.android.gms:play-services-basement), not served by Maven Central.
package com.google.android.gms.common.api;

import androidx.annotation.Nullable;

/** Outcome code and message of a Play Services call (used by the Play review library's errors). */
public final class Status {
    /**
     * Lacks the library's isSuccess and resolution members.
     */
    private final int statusCode;
    @Nullable
    private final String statusMessage;

    public Status(int statusCode, @Nullable String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Nullable
    public String getStatusMessage() {
        return statusMessage;
    }
}
