/*
 * Holds one publicly writable static class-name string shared by all callers.
 */
package app.core;

public abstract class ClassRefs {
    public static String targetClassName = "o.kw8";
}
