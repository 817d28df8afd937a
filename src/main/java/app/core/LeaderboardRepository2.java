package app.core;

import com.exam.data.leaderboard.data.storage.server.LeaderboardApi;

public abstract class LeaderboardRepository2 implements DependencyFactory {
    public static LeaderboardClient create(AppInfo mainActivity2, LeaderboardApi leaderboardApiService, Json json) {
        return (LeaderboardClient) ProvidesChecks.checkNotNull(LeaderboardModule.INSTANCE.provideLeaderboardClient(mainActivity2, leaderboardApiService, json));
    }
}
