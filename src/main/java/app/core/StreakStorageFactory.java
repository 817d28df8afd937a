/*
 * A static provider that passes the context to RateUsProvider.createStorage and returns what it
 * gets.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new storage of the rate-us banner's closed flag.
 */
public final class StreakStorageFactory {
    private StreakStorageFactory() {
    }

    public static Visibility provide(Context context) {
        return RateUsProvider.INSTANCE.createStorage(context);
    }
}
