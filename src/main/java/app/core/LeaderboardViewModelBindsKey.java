/*
 * A constant holder that is never instantiated.
 */
package app.core;

/**
 * Key of LeaderboardViewModel in the view model maps of its component: the class name, so the class is loaded only
 * when a lookup names it.
 */
public final class LeaderboardViewModelBindsKey {
    /**
     * Same string as LeaderboardViewModelKeyModuleKey.KEY. The map binding and the key-set entry
     * pair up only while both strings match.
     */
    public static final String KEY = "app.core.SettingsMainViewModel";

    private LeaderboardViewModelBindsKey() {
    }
}
