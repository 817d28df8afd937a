/*
 * Abstract class with no members, so it adds no state or behavior.
 */
package app.core;

public abstract class EmptyMarker {
}
