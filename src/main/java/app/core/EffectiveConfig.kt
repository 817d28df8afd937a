package app.core

import com.exam.data.remote_config.RemoteConfig

/**
 * The remote config as this device sees it: the survey ("ad") banner drops out once its id is in
 * [BannerShownStorage], that is once the user has answered it here (AdBannerViewModel marks it).
 */
class EffectiveConfig(
    private val remoteConfig: RemoteConfig,
    private val bannerShownStorage: BannerShownStorage,
) {
    /** The survey banner still to show; null when none is configured or it was already answered. */
    val adBanner: RemoteConfig.AdBannerData?
        get() = remoteConfig.adBanner?.takeUnless { bannerShownStorage.isBannerShown(it.id.toString()) }
}
