// Stand-in for Yandex Mobile Ads native ads (com.yandex.android:mobileads), not served by Maven Central.
package com.yandex.mobile.ads.nativeads;

/** A view that shows a native ad's star rating. */
public interface Rating {
    float getRating();

    void setRating(float rating);
}
