package app.core;

/**
 * Abstract class with no members, so it can only be subclassed.
 */
public abstract class ResultBuilder {
}
