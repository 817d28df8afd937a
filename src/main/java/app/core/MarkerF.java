/*
 * Empty abstract type with no state and no behaviour of its own.
 */
package app.core;

public abstract class MarkerF {
}
