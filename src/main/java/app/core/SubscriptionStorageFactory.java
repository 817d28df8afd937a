/*
 * A static provider that passes the context to ProvidersModule.createResourceProvider and returns
 * the UsaStateStorage it gets.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new UsaStateStorage; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class SubscriptionStorageFactory {
    private SubscriptionStorageFactory() {
    }

    public static UsaStateStorage provide(Context context) {
        return ProvidersModule.INSTANCE.createResourceProvider(context);
    }
}
