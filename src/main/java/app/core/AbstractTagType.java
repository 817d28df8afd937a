/*
 * Declares an empty abstract type; subclasses inherit nothing from it.
 */
package app.core;

public abstract class AbstractTagType {
}
