/*
 * A constant holder only: KEY is the lookup string, and the private constructor stops
 * instantiation.
 */
package app.core;

/**
 * Key of ClipPreviewViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class ClipPreviewViewModelBindsKey {
    public static final String KEY = "app.core.HazardViewModel";

    private ClipPreviewViewModelBindsKey() {
    }
}
