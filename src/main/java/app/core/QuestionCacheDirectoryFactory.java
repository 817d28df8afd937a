/*
 * A static provider that forwards to StorageProvider for the local video store.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new VideoFileStore for question videos (the question_videos folder).
 */
public final class QuestionCacheDirectoryFactory {
    private QuestionCacheDirectoryFactory() {
    }

    public static VideoFileStore provide(Context context) {
        // Returns whatever provideLocalStorage builds for the given context.
        return StorageProvider.INSTANCE.provideLocalStorage(context);
    }
}
