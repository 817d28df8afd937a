/*
 * Holds a second mutable static String, shared across the process.
 */
package app.core;

public abstract class StringHolderTwo {
    public static String value = "";
}
