/*
 * Abstract class declaring nothing at all; only subclasses could ever be instantiated.
 */
package app.core;

public abstract class MarkerC {
}
