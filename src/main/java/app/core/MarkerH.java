/*
 * Abstract class left empty, with no fields or methods and no direct instances.
 */
package app.core;

public abstract class MarkerH {
}
