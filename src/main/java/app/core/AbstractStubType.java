/*
 * Declares an empty abstract type carrying no members at all.
 */
package app.core;

public abstract class AbstractStubType {
}
