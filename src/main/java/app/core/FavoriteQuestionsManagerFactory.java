/*
 * Static factory that passes the context and question provider to QuestionsFactory's
 * createQuestionsView and returns its FavoriteQuestionsManager.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new FavoriteQuestionsManager; scoping, where the graph wants it, comes from
 * the provider that wraps this call.
 */
public final class FavoriteQuestionsManagerFactory {
    private FavoriteQuestionsManagerFactory() {
    }

    public static FavoriteQuestionsManager provide(Context context, QuestionsProvider questionsProvider) {
        return QuestionsFactory.INSTANCE.createQuestionsView(context, questionsProvider);
    }
}
