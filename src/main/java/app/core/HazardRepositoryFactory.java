/*
 * Builds the HazardRepository by passing its four collaborators, in the same order, to
 * HazardModule.provideHazardRepository, which does the real construction. The parameter order here
 * must stay in line with that call.
 */
package app.core;

/**
 * Each call builds a new HazardRepository; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class HazardRepositoryFactory {
    private HazardRepositoryFactory() {
    }

    public static HazardRepository provide(ResultRepository fileDownloadRepository,
            SelnodexRepository selnodexRepository, DataStorage hazardMainDataStorage,
            ClipsListStorage clipsListStorage) {
        return HazardModule.INSTANCE.provideHazardRepository(fileDownloadRepository, selnodexRepository, hazardMainDataStorage, clipsListStorage);
    }
}
