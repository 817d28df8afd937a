// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served by Maven Central.
package com.yandex.mobile.ads.common;

import androidx.annotation.NonNull;

/** Impression-level revenue data of a shown ad. */
public interface ImpressionData {
    @NonNull
    String getRawData();
}
