/*
 * Holds only reset, a static method with an empty body, so calling it has no effect and needs no
 * setup or call order.
 */
package app.core;

public abstract class ResetKt {
    // No-op.
    public static void reset() {
    }
}
