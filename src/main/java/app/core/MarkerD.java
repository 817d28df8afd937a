/*
 * Declares an empty abstract class with no fields, methods or nested types.
 */
package app.core;

public abstract class MarkerD {
}
