/*
 * Hands construction to StorageProvider.provideDatabase, so its recovery from a broken copy
 * applies to helpers the graph builds.
 */
package app.core;

import android.app.Application;

/**
 * Each call builds a new DatabaseHelper; scoping, where the graph wants it, comes from the provider
 * that wraps this call.
 */
public final class DatabaseHelperFactory {
    private DatabaseHelperFactory() {
    }

    public static DatabaseHelper provide(Application application) {
        return StorageProvider.INSTANCE.provideDatabase(application);
    }
}
