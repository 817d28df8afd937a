// Stand-in for the AppLovin SDK (com.applovin:applovin-sdk), not served by Maven Central.
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";

    private AppLovinMediationProvider() {
    }
}
