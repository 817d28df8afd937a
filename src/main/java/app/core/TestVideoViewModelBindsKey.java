/*
 * Holds one string constant that keys a map entry; the private constructor prevents instances.
 */
package app.core;

/**
 * Key of TestVideoViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class TestVideoViewModelBindsKey {
    public static final String KEY = "app.core.PracticePlayerViewModel";

    private TestVideoViewModelBindsKey() {
    }
}
