/*
 * Makes one boolean check over two stored flags and two usage counters, with no state of its own.
 */
package app.core

/**
 * Decides whether the home screen may offer the rate-us banner: not yet rated from it, not closed,
 * and the app used enough (at least 3 launches on 3 active days, as for the rate-app popup).
 */
class RateUsInteractor(
    private val rateUsRepository: RateUsRepository,
    private val rateUsBannerRepository: RateUsBannerRepository,
    private val appInfo: AppInfo,
) {
    /**
     * The && chain stops at the first false. For example, 5 launches on 2 active days gives false,
     * and 3 launches on 3 days with neither flag set gives true.
     */
    operator fun invoke(): Boolean =
        !rateUsRepository.isRateUsPrompted() &&
            !rateUsBannerRepository.isShown() &&
            appInfo.launchCount() >= 3 && appInfo.activeDays() >= 3
}
