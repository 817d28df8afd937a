/*
 * EffectiveConfig reads adBanner afresh on every access, so separate instances made here over the
 * same inputs always give the same banner.
 */
package app.core;

import com.exam.data.remote_config.RemoteConfig;

/**
 * Each call builds a new EffectiveConfig over the remote config and the store of answered banners.
 */
public final class EffectiveConfigFactory {
    private EffectiveConfigFactory() {
    }

    public static EffectiveConfig provide(RemoteConfig remoteConfig, BannerShownStorage bannerShownStorage) {
        return new EffectiveConfig(remoteConfig, bannerShownStorage);
    }
}
