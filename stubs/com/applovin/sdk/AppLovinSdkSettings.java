// Stand-in for the AppLovin SDK (com.applovin:applovin-sdk), not served by Maven Central.
package com.applovin.sdk;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only test device ids here; AppLovin's class holds more settings.
 */
public final class AppLovinSdkSettings {
    private List<String> testDeviceAdvertisingIds = Collections.emptyList();

    public synchronized void setTestDeviceAdvertisingIds(@NonNull List<String> ids) {
        testDeviceAdvertisingIds = Collections.unmodifiableList(new ArrayList<>(ids));
    }

    @NonNull
    public synchronized List<String> getTestDeviceAdvertisingIds() {
        return testDeviceAdvertisingIds;
    }
}
