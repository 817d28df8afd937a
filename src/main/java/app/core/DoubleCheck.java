/*
 * Caches the first value a delegate Provider returns. get reads the volatile instance without a
 * lock and locks only while the instance is unset. It then stores the result and clears the
 * delegate, and provider and lazy both avoid wrapping twice.
 */
package app.core;

import dagger.Lazy;

/**
 * Memoizing provider: the delegate runs at most once, under double-checked locking, and is dropped
 * once its value is stored. It is both a Provider and a Lazy, so one wrapper serves scoped bindings
 * and lazily injected members.
 */
public final class DoubleCheck<T> implements Provider<T>, Lazy<T> {
    /**
     * A sentinel distinct from every real value, so a null result from the delegate is still
     * cached.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> provider;
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheck(Provider<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = instance;
        // Fast path: once the instance is set, reads never take the lock.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock, because another thread may have stored a value while
                // this one waited.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    instance = reentrantCheck(instance, result);
                    // The value is kept, so the delegate and what it references can be collected.
                    provider = null;
                }
            }
        }
        return (T) result;
    }

    /**
     * A get() that re-entered this provider while it was building may already have stored a value;
     * a different second value means the binding reaches itself.
     */
    private static Object reentrantCheck(Object currentInstance, Object newInstance) {
        // Example: get A calls the delegate, which calls get B, which stores X. If A's own result
        // Y differs from X this throws; if Y equals X it passes.
        if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                    + currentInstance + " & " + newInstance + ". This is likely due to a circular dependency.");
        }
        return newInstance;
    }

    /**
     * Wraps the delegate once; a provider that already is a DoubleCheck is returned as it is.
     */
    public static <T> Provider<T> provider(Provider<T> delegate) {
        Preconditions.checkNotNull(delegate);
        if (delegate instanceof DoubleCheck) {
            return delegate;
        }
        return new DoubleCheck<T>(delegate);
    }

    /**
     * Nothing is built until the first get(); later calls return that same value.
     */
    @SuppressWarnings("unchecked")
    public static <T> DoubleCheck<T> lazy(Provider<T> provider) {
        // An existing DoubleCheck is reused, so the lazy value and a scoped binding share one
        // instance.
        if (provider instanceof DoubleCheck) {
            return (DoubleCheck<T>) provider;
        }
        return new DoubleCheck<T>(Preconditions.checkNotNull(provider));
    }
}
