/*
 * Returns the component as Object, so callers cast it to what they need.
 */
package app.core;

/**
 * Builds the app component when AppComponentManager first needs it.
 */
public interface ComponentProvider {
    Object get();
}
