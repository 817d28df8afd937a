/*
 * Declares an abstract class with no members; new MarkerG() does not compile.
 */
package app.core;

public abstract class MarkerG {
}
