// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served by Maven Central.
package com.yandex.mobile.ads.common;

import androidx.annotation.NonNull;

/** Why an ad request failed; NO_FILL means there is no ad to show. */
public final class AdRequestError {
    public static final class Code {
        public static final int INTERNAL_ERROR = 1;
        public static final int INVALID_REQUEST = 2;
        public static final int NETWORK_ERROR = 3;
        public static final int NO_FILL = 4;
        public static final int UNKNOWN_ERROR = 5;
    }

    private final int code;
    private final String description;

    public AdRequestError(int code, @NonNull String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getDescription() {
        return description;
    }
}
