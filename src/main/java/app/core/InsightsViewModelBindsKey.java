/*
 * A lookup finds this map entry only with exactly this string, as written.
 */
package app.core;

/**
 * Key of InsightsViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class InsightsViewModelBindsKey {
    public static final String KEY = "app.core.InfoPopupViewModel";

    private InsightsViewModelBindsKey() {
    }
}
