// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), not served by Maven Central.
package com.appsflyer.attribution;

import androidx.annotation.NonNull;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, @NonNull String errorDesc);
}
