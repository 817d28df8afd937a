/*
 * A static provider that forwards its five dependencies, in the same order, to
 * ProvidersModule.createQuizViewModel and returns the TestLauncher it gets; it keeps no reference
 * to it.
 */
package app.core;

/**
 * Each call builds a new TestLauncher; scoping, where the graph wants it, comes from the provider
 * that wraps this call.
 */
public final class TestLauncherFactory {
    private TestLauncherFactory() {
    }

    public static TestLauncher provide(QuestionsProvider questionsProvider, ExpressHelper expressHelper,
            FavoriteQuestionsManager favoriteQuestionsManager, StatisticsRepository statistics,
            TestRepository testRepository) {
        return ProvidersModule.INSTANCE.createQuizViewModel(questionsProvider, expressHelper, favoriteQuestionsManager, statistics, testRepository);
    }
}
