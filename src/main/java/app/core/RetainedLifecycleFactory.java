/*
 * provide returns a new RetainedLifecycle on every call; keeping one per component is left to the
 * caller.
 */
package app.core;

/**
 * Each call makes a fresh lifecycle; the retained component keeps one behind DoubleCheck.
 */
public final class RetainedLifecycleFactory {
    private RetainedLifecycleFactory() {
    }

    public static RetainedLifecycle provide() {
        return new RetainedLifecycle();
    }
}
