/*
 * Creates the LeaderboardClient by passing app info, the leaderboard API service and a Json
 * instance to LeaderboardRemoteSourceFactory. The result goes through Checks.requireValue before
 * the cast.
 */
package app.core;

import com.exam.data.leaderboard.data.storage.server.LeaderboardApi;

import kotlinx.serialization.json.Json;

public abstract class LeaderboardRepository2 implements Provider {
    public static LeaderboardClient create(AppInfo mainActivity2, LeaderboardApi leaderboardApiService, Json json) {
        return (LeaderboardClient) Checks.requireValue(LeaderboardRemoteSourceFactory.provide(mainActivity2, leaderboardApiService, json));
    }
}
