package app.core;

public abstract class ResponseFetcher implements Provider {

   public static ResultRepository provide(VideoFileStore videoFileStore, VideoDownloader videoDownloader) {
     StorageProvider provider = StorageProvider.INSTANCE;
     // Delegates to the single StorageProvider.INSTANCE; the cast assumes the checked result is a
     // ResultRepository.
     return (ResultRepository) Checks.requireValue(provider.provideQuestionStorage(videoFileStore, videoDownloader));
   }
}
