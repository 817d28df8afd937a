/*
 * Builds a new Json from the library defaults with only ignoreUnknownKeys turned on. The builder
 * lambda must return Unit.INSTANCE because Java is calling a Kotlin function type.
 */
package app.core;

import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

/**
 * The Json the leaderboard client encodes its requests with and the leaderboard API decodes the
 * replies with. Keys the response models leave out are skipped rather than failing the call.
 */
public final class LeaderboardHttpClientFactory {
    private LeaderboardHttpClientFactory() {
    }

    public static Json provide() {
        return JsonKt.Json(Json.Default, builder -> {
            builder.setIgnoreUnknownKeys(true);
            return Unit.INSTANCE;
        });
    }
}
