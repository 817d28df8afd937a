// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), not served by Maven Central.
package com.appsflyer.deeplink;

import androidx.annotation.Nullable;

/** Outcome of a deep-link lookup: FOUND with a deep link, NOT_FOUND, or ERROR with an error. */
public final class DeepLinkResult {
    public enum Status { FOUND, NOT_FOUND, ERROR }

    public enum Error { TIMEOUT, NETWORK, HTTP_STATUS_CODE, UNEXPECTED, DEVELOPER_ERROR }

    private final Status status;
    @Nullable
    private final DeepLink deepLink;
    @Nullable
    private final Error error;

    public DeepLinkResult(@Nullable DeepLink deepLink, @Nullable Error error) {
        this.deepLink = deepLink;
        this.error = error;
        this.status = error != null ? Status.ERROR : deepLink != null ? Status.FOUND : Status.NOT_FOUND;
    }

    public Status getStatus() {
        return status;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public Error getError() {
        return error;
    }
}
