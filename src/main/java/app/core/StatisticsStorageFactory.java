/*
 * Static factory that gets the repository from QuestionsFactory.INSTANCE.createQuestionsScreen
 * with the context and question provider; it has no instances.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new StatisticsRepository; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class StatisticsStorageFactory {
    private StatisticsStorageFactory() {
    }

    public static StatisticsRepository provide(Context context, QuestionsProvider questionsProvider) {
        return QuestionsFactory.INSTANCE.createQuestionsScreen(context, questionsProvider);
    }
}
