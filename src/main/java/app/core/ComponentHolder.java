/*
 * Reads ComponentProvider.INSTANCE, passes the value through Checks.requireValue and casts it to
 * Json.
 */
package app.core;

public abstract class ComponentHolder implements Provider {
    public static Json getComponent() {
        return (Json) Checks.requireValue(ComponentProvider.INSTANCE.get());
    }
}
