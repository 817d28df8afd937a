// Stand-in for the Facebook SDK core (com.facebook.android:facebook-core), not served by Maven Central.
package com.facebook;

/** Keeps its settings in memory; nothing is sent. */
public final class FacebookSdk {
    /**
     * Starts false, as does the auto-log flag, whereas the real SDK defaults both to true unless
     * the manifest turns them off.
     */
    private static boolean autoInitEnabled;
    private static boolean fullyInitialized;
    private static boolean autoLogAppEventsEnabled;

    private FacebookSdk() {
    }

    public static synchronized void setAutoInitEnabled(boolean flag) {
        autoInitEnabled = flag;
    }

    public static synchronized boolean getAutoInitEnabled() {
        return autoInitEnabled;
    }

    public static synchronized void fullyInitialize() {
        fullyInitialized = true;
    }

    public static synchronized boolean isFullyInitialized() {
        return fullyInitialized;
    }

    public static synchronized void setAutoLogAppEventsEnabled(boolean flag) {
        autoLogAppEventsEnabled = flag;
    }

    public static synchronized boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEventsEnabled;
    }
}
