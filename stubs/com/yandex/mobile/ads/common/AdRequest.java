// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served by Maven Central.
package com.yandex.mobile.ads.common;

import androidx.annotation.NonNull;

/** Targeting of an ad request (the older API); the stand-in has none. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        @NonNull
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
