/*
 * Static factory that asks RateUsProvider for a show-rate-us use case bound to the given
 * repository.
 */
package app.core;

/**
 * Each call builds a new use case that records the rate-us prompt.
 */
public final class ReminderUseCaseFactory {
    private ReminderUseCaseFactory() {
    }

    public static RateUsUseCase provide(RateUsRepository rateUsRepository) {
        return RateUsProvider.INSTANCE.createShowRateUsUseCase(rateUsRepository);
    }
}
