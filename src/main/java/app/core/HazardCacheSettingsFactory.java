/*
 * Hands the RemoteConfig to HazardModule.provideCdnStorage and returns the resulting
 * VideoDownloader unchanged.
 */
package app.core;

import com.exam.data.remote_config.RemoteConfig;

/**
 * Each call builds a new VideoDownloader; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class HazardCacheSettingsFactory {
    private HazardCacheSettingsFactory() {
    }

    public static VideoDownloader provide(RemoteConfig remoteConfig) {
        return HazardModule.INSTANCE.provideCdnStorage(remoteConfig);
    }
}
