/*
 * Abstract class with an empty body, so it cannot be instantiated on its own.
 */
package app.core;

public abstract class MarkerE {
}
