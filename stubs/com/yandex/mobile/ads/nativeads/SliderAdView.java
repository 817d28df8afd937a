// Stand-in for Yandex Mobile Ads native ads (com.yandex.android:mobileads), not served by Maven Central.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Container view of a slider native ad; stays empty since no ad is ever loaded. */
public class SliderAdView extends FrameLayout {
    public SliderAdView(@NonNull Context context) {
        super(context);
    }

    public SliderAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
