/*
 * provide calls ProvidersModule.createScope with no arguments and returns that scope as is; its
 * dispatcher and job are whatever that method sets up.
 */
package app.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Each call builds a new CoroutineScope; scoping, where the graph wants it, comes from the provider
 * that wraps this call.
 */
public final class AppScopeFactory {
    private AppScopeFactory() {
    }

    public static CoroutineScope provide() {
        return ProvidersModule.INSTANCE.createScope();
    }
}
