/*
 * Holds one public, non-final static int named themeId.
 */
package app.core;

public abstract class ThemeIds {
    public static int themeId = 2131820572;
}
