/*
 * A static provider that passes the repository to RateUsProvider.createShowBannerUseCase and
 * returns what it gets.
 */
package app.core;

/**
 * Each call builds a new controller that records the rate-us banner as closed.
 */
public final class StreakUseCaseFactory {
    private StreakUseCaseFactory() {
    }

    public static RateUsBannerController provide(RateUsBannerRepository rateUsBannerRepository) {
        return RateUsProvider.INSTANCE.createShowBannerUseCase(rateUsBannerRepository);
    }
}
