/*
 * Passes the three dependencies straight to RateUsProvider.createRateUsInteractor and caches
 * nothing here.
 */
package app.core;

/**
 * Each call builds a new rate-us check over the given repositories.
 */
public final class DailyGoalTrackerFactory {
    private DailyGoalTrackerFactory() {
    }

    public static RateUsInteractor provide(RateUsRepository rateUsRepository, RateUsBannerRepository rateUsBannerRepository, AppInfo appInfo) {
        return RateUsProvider.INSTANCE.createRateUsInteractor(rateUsRepository, rateUsBannerRepository, appInfo);
    }
}
