/*
 * Empty abstract class with no fields or methods and no direct instances.
 */
package app.core;

public abstract class MarkerB {
}
