// Stand-in for the AppLovin SDK (com.applovin:applovin-sdk), not served by Maven Central.
package com.applovin.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Keeps its settings in memory; no ad network is contacted and no ad is ever served. */
public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    @Nullable
    private String mediationProvider;
    private boolean initialized;

    private AppLovinSdk() {
    }

    @NonNull
    public static synchronized AppLovinSdk getInstance(@NonNull Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    @Nullable
    public synchronized String getMediationProvider() {
        return mediationProvider;
    }

    public synchronized void setMediationProvider(@Nullable String provider) {
        mediationProvider = provider;
    }

    public synchronized void initializeSdk() {
        // Flags the SDK initialized at once; the AppLovin SDK finishes initialization
        // asynchronously.
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    @NonNull
    public AppLovinSdkSettings getSettings() {
        return settings;
    }
}
