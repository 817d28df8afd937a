/*
 * Builds the Retrofit services for the leaderboard from one Json. Both methods read the base URL
 * from a system property at call time, fall back to the built-in host, and convert bodies with
 * kotlinx.serialization as application/json. Each call creates its own Retrofit and OkHttpClient,
 * so the two services share no connection pool or dispatcher.
 */
package app.core;

import com.exam.data.leaderboard.data.storage.server.LeaderboardApi;
import org.fenromex.pdd.data.leaderboards.server.LeaderboardsApi;
import kotlinx.serialization.json.Json;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.kotlinx.serialization.KotlinSerializationConverterFactory;

/**
 * Builds the Retrofit LeaderboardApi, decoding and encoding JSON with the given Json. The system
 * property {@value #BASE_URL_PROPERTY} points the client at another server (the stand-in on this
 * machine); without it the leaderboard host is used.
 */
public final class LeaderboardApiFactory {
    public static final String BASE_URL_PROPERTY = "pdd.leaderboard.url";
    private static final String DEFAULT_BASE_URL = "https://leaderboard.example/";

    private LeaderboardApiFactory() {
    }

    public static LeaderboardApi provide(Json json) {
        // Retrofit requires the base URL to end in a slash; a property value without one makes
        // baseUrl throw IllegalArgumentException.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(new OkHttpClient())
                .addConverterFactory(KotlinSerializationConverterFactory.create(json, MediaType.get("application/json")))
                .build()
                .create(LeaderboardApi.class);
    }

    /** The intermediate LeaderboardsApi (league table and leagues routes) on the same host. */
    public static LeaderboardsApi provideLeaderboards(Json json) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(new OkHttpClient())
                .addConverterFactory(KotlinSerializationConverterFactory.create(json, MediaType.get("application/json")))
                .build()
                .create(LeaderboardsApi.class);
    }
}
