/*
 * alwaysTrue returns true unconditionally and reads no state.
 */
package app.core;

public abstract class TrueProvider {
    public static boolean alwaysTrue() {
        return true;
    }
}
