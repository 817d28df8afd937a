/*
 * Same string as HomeViewModelKeyModuleKey.KEY, so both entries name one class.
 */
package app.core;

/**
 * Key of HomeViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class HomeViewModelBindsKey {
    public static final String KEY = "app.core.HomeViewModel";

    private HomeViewModelBindsKey() {
    }
}
