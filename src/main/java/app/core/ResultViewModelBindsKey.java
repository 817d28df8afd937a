/*
 * A constant fully qualified class name that serves as a key in the view model maps; the private
 * constructor blocks instances.
 */
package app.core;

/**
 * Key of ResultViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class ResultViewModelBindsKey {
    public static final String KEY = "app.core.ClipsViewModel";

    private ResultViewModelBindsKey() {
    }
}
