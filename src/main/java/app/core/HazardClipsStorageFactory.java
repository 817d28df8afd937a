/*
 * Forwards the context to HazardModule.provideClipsListStorage and returns that ClipsListStorage
 * unchanged.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new ClipsListStorage; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class HazardClipsStorageFactory {
    private HazardClipsStorageFactory() {
    }

    public static ClipsListStorage provide(Context context) {
        return HazardModule.INSTANCE.provideClipsListStorage(context);
    }
}
