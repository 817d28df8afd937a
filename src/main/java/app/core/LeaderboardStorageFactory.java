/*
 * A static factory that cannot be instantiated. provide passes the context straight to the storage
 * constructor, so the storage gets whatever context the graph supplies.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new LeaderboardSharedPrefsStorage; scoping, where the graph wants it, comes
 * from the provider that wraps this call.
 */
public final class LeaderboardStorageFactory {
    private LeaderboardStorageFactory() {
    }

    public static LeaderboardSharedPrefsStorage provide(Context context) {
        return new LeaderboardSharedPrefsStorage(context);
    }
}
