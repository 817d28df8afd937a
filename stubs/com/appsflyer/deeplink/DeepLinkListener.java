// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), not served by Maven Central.
package com.appsflyer.deeplink;

import androidx.annotation.NonNull;

public interface DeepLinkListener {
    void onDeepLinking(@NonNull DeepLinkResult result);
}
