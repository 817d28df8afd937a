/*
 * Only the type matters, so a constructor that takes it differs by signature alone.
 */
package app.core;

/**
 * Parameter type that tells the DI graph's builder constructors apart from their public ones.
 * Callers pass null; no instance is ever made.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
