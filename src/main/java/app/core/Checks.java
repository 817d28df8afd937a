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
}
