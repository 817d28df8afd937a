/*
 * A constant holder. KEY must equal LeaderboardViewModelBindsKey.KEY for the set entry to line up
 * with the map binding.
 */
package app.core;

/**
 * Key of LeaderboardViewModel in the activity component's view model key set (the class name).
 */
public final class LeaderboardViewModelKeyModuleKey {
    public static final String KEY = "app.core.SettingsMainViewModel";

    private LeaderboardViewModelKeyModuleKey() {
    }
}
