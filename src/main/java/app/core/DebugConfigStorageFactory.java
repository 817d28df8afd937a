/*
 * Constructs BannerShownStorage straight from the context. Several instances share state only
 * through the same preferences.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new BannerShownStorage; it keeps its data in shared preferences.
 */
public final class DebugConfigStorageFactory {
    private DebugConfigStorageFactory() {
    }

    public static BannerShownStorage provide(Context context) {
        return new BannerShownStorage(context);
    }
}
