package app.core;

public abstract class ResponseFetcher implements ProviderFactory {

   public static QuestionStorage provide(VideoFileStore videoFileStore, VideoDownloader videoDownloader) {
     StorageProvider provider = StorageProvider.INSTANCE;
     // Delegates to the single StorageProvider.INSTANCE; the cast assumes the checked result is a
     // QuestionStorage.
     return (QuestionStorage) ProvidesChecks.checkNotNullFromProvides(provider.provideQuestionStorage(videoFileStore, videoDownloader));
   }
}
