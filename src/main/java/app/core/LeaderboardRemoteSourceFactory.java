/*
 * Passes its three arguments unchanged to the LeaderboardClient constructor, so the client
 * receives the caller's Json and API instance.
 */
package app.core;

import com.exam.data.leaderboard.data.storage.server.LeaderboardApi;
import kotlinx.serialization.json.Json;

/**
 * Each call builds a new LeaderboardClient; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class LeaderboardRemoteSourceFactory {
    private LeaderboardRemoteSourceFactory() {
    }

    public static LeaderboardClient provide(AppInfo appInfo, LeaderboardApi leaderboardApi, Json json) {
        return new LeaderboardClient(appInfo, leaderboardApi, json);
    }
}
