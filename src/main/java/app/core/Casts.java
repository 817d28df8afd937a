/*
 * Because generics are erased, the cast itself never throws, and cast(null) returns null for any
 * T.
 */
package app.core;

/**
 * Unchecked cast for the generated-style DI code; a wrong type fails where the result is used.
 */
public final class Casts {
    private Casts() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj) {
        return (T) obj;
    }
}
