package app.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import com.exam.data.remote_config.RemoteConfig

object HazardModule {
    fun provideClipsListStorage(
        ctx: Context,
    ): ClipsListStorage = ClipRepository(ctx)

    fun provideMainDataStorage(
        dataStore: DataStore<Preferences>
    ): DataStorage {
        return DataStorePreferences(dataStore)
    }

    fun provideFileDownloadRepository(
        localStorage: VideoFileStore,
        serverStorage: VideoDownloader
    ): ResultRepository = FileDownloadRepository(
        localStorage = localStorage,
        serverStorage = serverStorage
    )

    fun provideHazardRepository(
        fileDownloadRepository: ResultRepository,
        selnodexRepository: SelnodexRepository,
        hazardMainDataStorage: DataStorage,
        clipsListStorage: ClipsListStorage
    ): HazardRepository = HazardClipRepository(
        clipsListStorage = clipsListStorage,
        fileDownloadRepository = fileDownloadRepository,
        mainDataStorage = hazardMainDataStorage,
        selnodexRepository = selnodexRepository
    )

    fun provideHazardSettings(
        ctx: Context,
    ): HazardSettings = HazardSettings(ctx)

    fun provideLocalStorage(
        ctx: Context
    ): VideoFileStore {
        return VideoFileStore(ctx).apply {
            // Clip files go under the "hazard_perception" directory, which is created before the
            // store is handed out.
            initDirs("hazard_perception")
        }
    }

    fun provideExoPlayer(
        ctx: Context
    ): Player {
        //Init ExoPlayer
        return ExoPlayer.Builder(ctx)
            .setRenderersFactory(
                DefaultRenderersFactory(ctx).setEnableDecoderFallback(true)
            )
            .build()
    }

    fun provideCdnStorage(
        remoteConfig: RemoteConfig
    ): VideoDownloader = VideoDownloader().apply {
        // The host prefix depends on the remote useCdn flag: true gives the "cdn" host, false
        // the "video" host. It is read once, when this downloader is built, so later config
        // changes do not move it.
        // The host is a placeholder; the pdd.video.url setting points it at a stand-in host.
        setBaseUrls(((System.getProperty("pdd.video.url") ?: "https://${if (remoteConfig.shareSettings.useCdn) "cdn" else "video"}.media-host.example") + "/uk_hazards/").let(::listOf))
    }
}
