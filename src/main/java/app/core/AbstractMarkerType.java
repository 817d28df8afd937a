/*
 * Declares an empty abstract type; it adds no fields or methods.
 */
package app.core;

public abstract class AbstractMarkerType {
}
