/*
 * Guards values built by the DI graph. checkState rejects a broken precondition with
 * IllegalStateException. requireValue turns a null from a provider into a NullPointerException at
 * once, instead of later where the value is used.
 */
package app.core;

/**
 * State checks of the DI runtime.
 */
public final class Checks {
    private Checks() {
    }

    /** Throws IllegalStateException with [message] when [expression] is false. */
    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    /** Throws IllegalStateException when [expression] is false. */
    public static void checkState(boolean expression) {
        if (!expression) {
            // With no message given, getMessage on this exception returns null.
            throw new IllegalStateException();
        }
    }

    /** Returns [value]; a provider that returned null fails here with NullPointerException. */
    public static <T> T requireValue(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
