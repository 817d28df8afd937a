/*
 * get() reads instance once. While it holds the UNINITIALIZED sentinel, get() calls the delegate,
 * stores the result and drops the delegate so it can be collected. Threads that race past the
 * first read may each call the delegate.
 */
package app.core;

/**
 * Memoizing provider without a lock: for bindings where building twice on a race is harmless, the
 * first stored value is kept and the delegate is dropped.
 */
public final class SingleCheck<T> implements Provider<T> {
    /**
     * A private sentinel that no delegate can return, so even a null result counts as stored.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> provider;
    private volatile Object instance = UNINITIALIZED;

    private SingleCheck(Provider<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object local = instance;
        if (local == UNINITIALIZED) {
            Provider<T> providerReference = provider;
            // A null delegate means another thread stored the value after our first read.
            if (providerReference == null) {
                local = instance;
            } else {
                local = providerReference.get();
                // instance is written before provider is cleared, so a thread that sees a null
                // provider also sees the stored value.
                instance = local;
                provider = null;
            }
        }
        return (T) local;
    }

    /**
     * A provider that already memoizes (SingleCheck or DoubleCheck) is returned unwrapped.
     */
    public static <T> Provider<T> provider(Provider<T> provider) {
        if (provider instanceof SingleCheck || provider instanceof DoubleCheck) {
            return provider;
        }
        return new SingleCheck<T>(Preconditions.checkNotNull(provider));
    }
}
