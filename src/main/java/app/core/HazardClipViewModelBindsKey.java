/*
 * Holds one string constant used as a key in the view model maps, and the private constructor
 * rules out instances.
 */
package app.core;

/**
 * Key of HazardClipViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class HazardClipViewModelBindsKey {
    public static final String KEY = "app.core.DownloadViewModel";

    private HazardClipViewModelBindsKey() {
    }
}
