/*
 * Builds the storage and repository objects for questions and their videos. A local VideoFileStore
 * and a VideoDownloader, configured from remote config, are combined into a
 * FileDownloadRepository. Build flavor flags choose the question provider, and the database helper
 * is reset once if it fails to open.
 */
package app.core

import android.app.Application
import android.content.Context
import com.exam.data.remote_config.RemoteConfig

object StorageProvider {
    /**
     * Directories under question_videos are initialised before the store is handed out.
     */
    fun provideLocalStorage(ctx: Context): VideoFileStore {
        return VideoFileStore(ctx)
            .also { store ->
                store.initDirs("question_videos")
            }
    }
    fun provideServerStorage(remoteConfig: RemoteConfig): VideoDownloader {
        return VideoDownloader().also {
            // The useCdn setting picks one of two host pairs, and each pair lists a new and a
            // caching base path.
            it.setBaseUrls(if (remoteConfig.shareSettings.useCdn) {
                listOf(
                    "https://cdn.videohost.example/new/",
                    "https://cdn.videohost.example/caching/"
                )
            } else {
                listOf(
                    "https://video.videohost.example/new/",
                    "https://video.videohost.example/caching/",
                )
            })
        }
    }

    fun provideQuestionStorage(
        localStorage: VideoFileStore,
        serverStorage: VideoDownloader
    ): ResultRepository {
        return FileDownloadRepository(
            localStorage = localStorage,
            serverStorage = serverStorage,

        )
    }
    fun provideQuestionRepository(
        ctx: Application,
        dbHelper: DatabaseHelper
    ): QuestionsProvider {
        // The first matching flavor flag wins; if none matches, error throws an
        // IllegalStateException naming the flavor.
        return when {
            FeatureFlags.isFree() -> QuestionsProviderFree(dbHelper)
            FeatureFlags.isPro() -> QuestionsProviderPro(dbHelper)
            // Only this provider is given the application context, set right after construction.
            FeatureFlags.isStaging() -> QuestionRepository(dbHelper).also { repo ->
                repo.setContext(ctx)
            }
            FeatureFlags.isDebug() -> QuestionsProviderDebug(dbHelper)
            else -> error("Unknown flavor ${FeatureFlags.flavorName()} for providing questions")
        }
    }

    fun provideDatabase(ctx: Application): DatabaseHelper {
        // If opening throws, the database file is deleted and construction is retried once; a
        // second failure propagates to the caller.
        return try {
            DatabaseHelper(ctx)
        } catch (e: Exception) {
            ctx.deleteDatabase(AssetDatabaseHelper.databaseName())
            DatabaseHelper(ctx)
        }
    }
}
