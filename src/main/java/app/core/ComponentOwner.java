package app.core;

/**
 * Owner of a DI component: the application, an activity or a service hands out its component here.
 */
public interface ComponentOwner {
    Object generatedComponent();
}
