// Stand-in for the AppMetrica Push SDK (io.appmetrica.analytics:push), not served by Maven Central.
package io.appmetrica.analytics.push;

import android.content.Context;

import androidx.annotation.NonNull;

/** Remembers activation only; no push server is contacted. */
public final class AppMetricaPush {
    private static boolean activated;

    private AppMetricaPush() {
    }

    /**
     * The context argument is ignored here, whereas the SDK uses it to start push handling.
     */
    public static synchronized void activate(@NonNull Context context) {
        activated = true;
    }

    public static synchronized boolean isActivated() {
        return activated;
    }
}
