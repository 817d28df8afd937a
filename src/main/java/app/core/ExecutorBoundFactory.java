/*
 * Factory whose create call builds a new AsyncProvider each time, from the first provider and the
 * shared default executor.
 */
package app.core;

import java.util.concurrent.Executor;

public final class ExecutorBoundFactory implements ValueSupplier {
    public final Provider firstProvider;
    public final Provider secondProvider;

    public ExecutorBoundFactory(Provider provider, Provider provider2) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    @Override
    public final Object create() {
        Executor executor = ThreadPools.defaultExecutor;
        // Checks that the shared default executor is non-null before it is handed to the
        // AsyncProvider.
        Guards.requireNonNull(executor);
        return new AsyncProvider(this.firstProvider, executor);
    }
}
