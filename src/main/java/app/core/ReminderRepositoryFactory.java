/*
 * Static factory that wraps a PreferenceStore, such as one from ReminderStorageFactory, in
 * RateUsRepositoryImpl.
 */
package app.core;

/**
 * Each call builds a new rate-us repository over the given store.
 */
public final class ReminderRepositoryFactory {
    private ReminderRepositoryFactory() {
    }

    public static RateUsRepository provide(PreferenceStore storage) {
        return new RateUsRepositoryImpl(storage);
    }
}
