// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), not served by Maven Central.
package com.appsflyer.deeplink;

import androidx.annotation.Nullable;

/** The deep link's parameters; deep_link_value says where it leads. */
public final class DeepLink {
    @Nullable
    private final String deepLinkValue;

    public DeepLink(@Nullable String deepLinkValue) {
        this.deepLinkValue = deepLinkValue;
    }

    @Nullable
    public String getDeepLinkValue() {
        return deepLinkValue;
    }

    @Override
    public String toString() {
        return "{\"deep_link_value\":" + (deepLinkValue == null ? "null" : "\"" + deepLinkValue + "\"") + "}";
    }
}
