/*
 * Holds one public, non-final static int, layoutId, that can be reassigned at run time.
 */
package app.core;

public abstract class LayoutIds {
    public static int layoutId = 2131231484;
}
