/*
 * Passes the given coroutine scope to ProvidersModule.createScopedHolder and returns its
 * CurrentDateTime unchanged.
 */
package app.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Each call builds a new CurrentDateTime; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class DateProviderFactory {
    private DateProviderFactory() {
    }

    public static CurrentDateTime provide(CoroutineScope scope) {
        return ProvidersModule.INSTANCE.createScopedHolder(scope);
    }
}
