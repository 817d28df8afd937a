/*
 * Holds the same class-name string as the binds key, for the key set lookup.
 */
package app.core;

/**
 * Key of LeaderboardEntryViewModel in the activity component's view model key set (the class name).
 */
public final class LeaderboardEntryViewModelKeyModuleKey {
    public static final String KEY = "app.core.LeaderboardViewModel2";

    private LeaderboardEntryViewModelKeyModuleKey() {
    }
}
