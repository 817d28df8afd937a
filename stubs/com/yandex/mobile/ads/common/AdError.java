// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served by Maven Central.
package com.yandex.mobile.ads.common;

import androidx.annotation.NonNull;

/** Why a loaded ad could not be shown. */
public final class AdError {
    private final String description;

    public AdError(@NonNull String description) {
        this.description = description;
    }

    @NonNull
    public String getDescription() {
        return description;
    }
}
