/*
 * Static-only entry point that hands the local video store and the downloader to StorageProvider's
 * single instance and returns the ResultRepository it gives back.
 */
package app.core;

/**
 * Each call builds a new ResultRepository over the question video folder and downloader.
 */
public final class QuestionMediaCacheFactory {
    private QuestionMediaCacheFactory() {
    }

    public static ResultRepository provide(VideoFileStore localStorage, VideoDownloader serverStorage) {
        return StorageProvider.INSTANCE.provideQuestionStorage(localStorage, serverStorage);
    }
}
