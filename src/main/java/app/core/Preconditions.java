/*
 * Static null guards. checkNotNull returns its argument so it can be used inline, and the builder
 * check fails with a state error instead.
 */
package app.core;

/**
 * Null checks used by the DI graph's builders.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            // No message is attached, so only the stack trace locates the null.
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * A builder input that was never set stops build() with the name of the missing type.
     */
    public static <T> void checkBuilderRequirement(T requirement, Class<T> clazz) {
        if (requirement == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }
}
