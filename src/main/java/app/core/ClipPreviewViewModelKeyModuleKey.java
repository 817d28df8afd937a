/*
 * KEY holds the same string as ClipPreviewViewModelBindsKey.KEY, and the private constructor stops
 * instantiation.
 */
package app.core;

/**
 * Key of ClipPreviewViewModel in the activity component's view model key set (the class name).
 */
public final class ClipPreviewViewModelKeyModuleKey {
    public static final String KEY = "app.core.HazardViewModel";

    private ClipPreviewViewModelKeyModuleKey() {
    }
}
