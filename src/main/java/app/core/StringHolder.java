/*
 * Holds one mutable static String, shared across the whole process.
 */
package app.core;

public abstract class StringHolder {
    public static String value = "";
}
