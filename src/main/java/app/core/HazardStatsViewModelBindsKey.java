/*
 * Same string as HazardStatsViewModelKeyModuleKey.KEY, so both entries name one class.
 */
package app.core;

/**
 * Key of HazardStatsViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class HazardStatsViewModelBindsKey {
    public static final String KEY = "app.core.HazardViewModel2";

    private HazardStatsViewModelBindsKey() {
    }
}
