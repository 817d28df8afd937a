/*
 * A lazy holder with double-checked locking. The volatile field lets a thread that already sees a
 * built component skip the lock, and the lock stops two threads from both calling the provider.
 */
package app.core;

/**
 * Holds the app component: the provider builds it on the first generatedComponent() call and every
 * later call returns that same component.
 */
public final class AppComponentManager implements ComponentOwner {
    private volatile Object component;
    private final Object componentLock = new Object();
    private final ComponentProvider componentProvider;

    public AppComponentManager(ComponentProvider componentProvider) {
        this.componentProvider = componentProvider;
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    // If the provider throws, component stays null, and the next call tries again.
                    component = componentProvider.get();
                }
            }
        }
        return component;
    }
}
