/*
 * reset is a static method with an empty body, so calling it changes nothing.
 */
package app.core;

public abstract class Placeholder {
    public static void reset() {}
}
