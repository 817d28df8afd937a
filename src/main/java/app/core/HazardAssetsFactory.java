/*
 * Forwards the context to HazardModule.provideHazardSettings and returns that result unchanged.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new HazardSettings; scoping, where the graph wants it, comes from the provider
 * that wraps this call.
 */
public final class HazardAssetsFactory {
    private HazardAssetsFactory() {
    }

    public static HazardSettings provide(Context context) {
        return HazardModule.INSTANCE.provideHazardSettings(context);
    }
}
