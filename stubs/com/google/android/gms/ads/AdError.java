// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served by Maven Central.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Carries no underlying cause, unlike the SDK's AdError.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, @NonNull String message, @NonNull String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    public String getDomain() {
        return domain;
    }
}
