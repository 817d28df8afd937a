/*
 * Caches region-specific checklist points as JSON in filesDir. download() fetches them by
 * FeatureFlags.region() and overwrites the file, and getChecklist() decodes the last write. The
 * file is the only state the two share, so getChecklist() sees data only after a download has
 * finished.
 */
package app.core

import android.content.Context
import com.exam.feature.checklist.data.storage.serverstorage.network.ServerChecklistApi
import java.io.File
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The checklist points downloaded from the server, kept as JSON in the app's files so that they
 * outlive the process. They come from the params host, which the "pdd.config.url" system property
 * names when set (as for RemoteConfig).
 */
class ServerChecklistStorage(private val context: Context) {

    /**
     * Unknown keys are skipped both by the Retrofit converter and when the cached file is read, so
     * extra server fields do not break decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private val file: File
        get() = File(context.filesDir, "checklist_points_server.json")

    /**
     * Created on the first download, so the base URL property is read once and later changes to it
     * are not seen.
     */
    private val api: ServerChecklistApi by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("pdd.config.url") ?: "https://config.example")
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ServerChecklistApi::class.java)
    }

    /** The last downloaded points, or null before the first successful download. */
    fun getChecklist(): ChecklistPoints? =
        file.takeIf { it.exists() }?.let { json.decodeFromString(ChecklistPoints.serializer(), it.readText()) }

    /** Downloads the points of the current region and keeps them; only the US and UK have a checklist. */
    suspend fun download() {
        // Any other region returns before a request is made, which leaves an earlier file in
        // place.
        val points = when (FeatureFlags.region()) {
            is Region.UnitedStates -> api.getChecklistPointsUS()
            Region.UnitedKingdom -> api.getChecklistPointsUK()
            else -> return
        }
        file.writeText(json.encodeToString(ChecklistPoints.serializer(), points))
    }
}
