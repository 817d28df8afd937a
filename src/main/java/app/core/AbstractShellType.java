/*
 * Declares an empty abstract type with nothing inside it.
 */
package app.core;

public abstract class AbstractShellType {
}
