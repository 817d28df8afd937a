/*
 * Graph provider of the plan repository. provide() hands its five dependencies unchanged to
 * DependencyModule's createRepository, reaching the Kotlin object through its INSTANCE field, and
 * returns the repository that call builds.
 */
package app.core;

import com.exam.data.services.push.LocalPushScheduler;

/**
 * Each call builds a new PlanRepository; scoping, where the graph wants it, comes from the provider
 * that wraps this call.
 */
public final class LearningPlanRepositoryFactory {
    private LearningPlanRepositoryFactory() {
    }

    public static PlanRepository provide(PlanPreferencesStore storage, StatisticsRepository statistics,
            QuestionsProvider questionsProvider, CurrentDateTime currentDateTime,
            LocalPushScheduler localPushScheduler) {
        return DependencyModule.INSTANCE.createRepository(storage, statistics, questionsProvider, currentDateTime, localPushScheduler);
    }
}
