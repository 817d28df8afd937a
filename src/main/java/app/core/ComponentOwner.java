/*
 * generatedComponent matches the single method of Hilt's GeneratedComponentManager, so one
 * implementation satisfies both interfaces.
 */
package app.core;

/**
 * Owner of a DI component: the application, an activity or a service hands out its component here.
 * It is Hilt's component manager too, so the library's own lookups (hiltViewModel) find the component.
 */
public interface ComponentOwner extends dagger.hilt.internal.GeneratedComponentManager<Object> {
    Object generatedComponent();
}
