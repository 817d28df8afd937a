/*
 * Passes the VideoFileStore and the VideoDownloader to HazardModule.provideFileDownloadRepository
 * and returns the ResultRepository it builds from them.
 */
package app.core;

/**
 * Each call builds a new ResultRepository; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class HazardMediaCacheFactory {
    private HazardMediaCacheFactory() {
    }

    public static ResultRepository provide(VideoFileStore localStorage, VideoDownloader serverStorage) {
        return HazardModule.INSTANCE.provideFileDownloadRepository(localStorage, serverStorage);
    }
}
