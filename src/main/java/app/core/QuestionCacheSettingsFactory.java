/*
 * A static provider that forwards to StorageProvider for the server video downloader.
 */
package app.core;

import com.exam.data.remote_config.RemoteConfig;

/**
 * Each call builds a new VideoDownloader for question videos; the CDN flag is read when it is built.
 */
public final class QuestionCacheSettingsFactory {
    private QuestionCacheSettingsFactory() {
    }

    public static VideoDownloader provide(RemoteConfig remoteConfig) {
        // A later change of the config flag affects only downloaders built after that change.
        return StorageProvider.INSTANCE.provideServerStorage(remoteConfig);
    }
}
