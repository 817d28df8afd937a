/*
 * Feature check that reports enabled on every call, with no condition.
 */
package app.core;

public abstract class FeatureGate {
    public static boolean isEnabled() {
        return true;
    }
}
