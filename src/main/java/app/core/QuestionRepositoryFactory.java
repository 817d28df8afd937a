/*
 * Static-only factory with a private constructor: each call returns a new ExpressHelper built from
 * the application and the question provider, both passed through unchanged.
 */
package app.core;

import android.app.Application;

/**
 * Each call builds a new ExpressHelper; scoping, where the graph wants it, comes from the provider
 * that wraps this call.
 */
public final class QuestionRepositoryFactory {
    private QuestionRepositoryFactory() {
    }

    public static ExpressHelper provide(Application application, QuestionsProvider questionsProvider) {
        return new ExpressHelper(application, questionsProvider);
    }
}
