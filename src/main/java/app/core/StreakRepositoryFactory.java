/*
 * A static provider that passes the storage to RateUsProvider.createBannerRepository and returns
 * what it gets.
 */
package app.core;

/**
 * Each call builds a new rate-us banner repository over the given storage.
 */
public final class StreakRepositoryFactory {
    private StreakRepositoryFactory() {
    }

    public static RateUsBannerRepository provide(Visibility storage) {
        return RateUsProvider.INSTANCE.createBannerRepository(storage);
    }
}
