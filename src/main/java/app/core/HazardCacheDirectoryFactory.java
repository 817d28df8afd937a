/*
 * Forwards the context to HazardModule.provideLocalStorage and returns the resulting
 * VideoFileStore unchanged.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new VideoFileStore; scoping, where the graph wants it, comes from the provider
 * that wraps this call.
 */
public final class HazardCacheDirectoryFactory {
    private HazardCacheDirectoryFactory() {
    }

    public static VideoFileStore provide(Context context) {
        return HazardModule.INSTANCE.provideLocalStorage(context);
    }
}
