/*
 * Static helpers returning arrays. createExtractors returns the array from the given factory's a()
 * call. createEmptyExtractors returns a fresh zero-length array on each call.
 */
package app.core;

import android.net.Uri;

import java.util.Map;

public abstract class ExtractorFactory2 {

    public static com.yandex.mobile.ads.impl.v60[] createExtractors(com.yandex.mobile.ads.impl.z60 factory, Uri uri, Map map) {
        return factory.a();
    }

    static {
        int constant = com.yandex.mobile.ads.impl.z60.d;
    }

    public static com.yandex.mobile.ads.impl.v60[] createEmptyExtractors() {
        return new com.yandex.mobile.ads.impl.v60[0];
    }
}
