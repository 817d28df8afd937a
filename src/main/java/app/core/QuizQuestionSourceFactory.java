/*
 * Each call builds a new JSON codec, HTTP client and Retrofit instance, then returns the
 * RayStoreServerStorage interface that Retrofit implements over them.
 */
package app.core;

import com.exam.data.billing.data.storage.raystore.RayStoreServerStorage;

import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.kotlinx.serialization.KotlinSerializationConverterFactory;

/**
 * Builds the Retrofit client of the web store (RayStore) server, which the DI graph passes to
 * {@link QuizEngineFactory}. The store's host is a placeholder: the system property
 * {@value #BASE_URL_PROPERTY} points the client at another server (a stand-in on this machine).
 * Replies may carry fields the app does not read; they are skipped.
 */
public final class QuizQuestionSourceFactory {
    public static final String BASE_URL_PROPERTY = "pdd.raystore.url";
    private static final String DEFAULT_BASE_URL = "https://raystore.example/";

    private QuizQuestionSourceFactory() {
    }

    public static RayStoreServerStorage provide() {
        // Seen from Java, Kotlin's builder block is a function returning Unit, so the lambda must
        // return Unit.INSTANCE.
        Json json = JsonKt.Json(Json.Default, builder -> {
            builder.setIgnoreUnknownKeys(true);
            return Unit.INSTANCE;
        });
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(new OkHttpClient())
                .addConverterFactory(KotlinSerializationConverterFactory.create(json, MediaType.get("application/json")))
                .build()
                .create(RayStoreServerStorage.class);
    }
}
