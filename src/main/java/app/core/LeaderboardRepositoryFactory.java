/*
 * A static factory that cannot be instantiated. provide hands the storage and client straight to
 * the repository constructor and keeps no state between calls.
 */
package app.core;

/**
 * Each call builds a new LeaderboardRepository; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class LeaderboardRepositoryFactory {
    private LeaderboardRepositoryFactory() {
    }

    public static LeaderboardRepository provide(LeaderboardSharedPrefsStorage storage, LeaderboardClient client) {
        return new LeaderboardRepository(storage, client);
    }
}
