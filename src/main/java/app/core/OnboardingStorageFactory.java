/*
 * Static and stateless: it passes the context to StorageFactory's createStorage and returns the
 * result.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new FinesHolder.
 */
public final class OnboardingStorageFactory {
    private OnboardingStorageFactory() {
    }

    public static FinesHolder provide(Context context) {
        return StorageFactory.INSTANCE.createStorage(context);
    }
}
