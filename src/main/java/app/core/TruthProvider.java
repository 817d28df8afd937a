/*
 * alwaysTrue returns true unconditionally and reads no state.
 */
package app.core;

public abstract class TruthProvider {
    public static boolean alwaysTrue() {
        return true;
    }
}
