/*
 * Static and stateless: it passes the given storage to StorageFactory's createRepository and
 * returns the result.
 */
package app.core;

/**
 * Each call builds a new ItemSource reading the given storage.
 */
public final class OnboardingRepositoryFactory {
    private OnboardingRepositoryFactory() {
    }

    public static ItemSource provide(FinesHolder storage) {
        return StorageFactory.INSTANCE.createRepository(storage);
    }
}
