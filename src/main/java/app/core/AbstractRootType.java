/*
 * Declares an empty abstract type that holds no state or logic.
 */
package app.core;

public abstract class AbstractRootType {
}
