/*
 * Holds one string constant used as a key, and the private constructor rules out instances.
 */
package app.core;

/**
 * Key of HazardClipViewModel in the activity component's view model key set (the class name).
 */
public final class HazardClipViewModelKeyModuleKey {
    public static final String KEY = "app.core.DownloadViewModel";

    private HazardClipViewModelKeyModuleKey() {
    }
}
