/*
 * Lets the dependency graph fill the six members of LearningPlanProgressResetFragment. The
 * component implements the one abstract method, and each static helper passes one dependency to
 * one public setter of the fragment. The helpers share no state and each writes a single member,
 * so their order does not change the result. All of them must run before the fragment reads those
 * members. Each helper's effect is the setter it calls, whatever its name.
 */
package app.core;

/**
 * Injection of LearningPlanProgressResetFragment (the graph's LearningPlanFragment: the same six
 * members); the component implements injectLearningPlan(). Each static method sets one member.
 */
public interface LearningPlanFragmentInjector {
    void injectLearningPlan(LearningPlanProgressResetFragment instance);

    static void injectStatisticsStorage(LearningPlanProgressResetFragment instance, StatisticsRepository statistics) {
        instance.setStatistics(statistics);
    }

    static void injectLearningPlanRepository(LearningPlanProgressResetFragment instance, PlanRepository learningPlanRepository) {
        instance.setLearningPlanRepository(learningPlanRepository);
    }

    static void injectUserProgressRepository(LearningPlanProgressResetFragment instance, ThemesRepository themesRepository) {
        instance.setThemesRepository(themesRepository);
    }

    static void injectQuestionRepository(LearningPlanProgressResetFragment instance, ExpressHelper expressHelper) {
        instance.setExpressHelper(expressHelper);
    }

    static void injectExamDateRepository(LearningPlanProgressResetFragment instance, TicketsRepository ticketsRepository) {
        instance.setTicketsRepository(ticketsRepository);
    }

    static void injectHazardRepository(LearningPlanProgressResetFragment instance, HazardRepository hazardRepository) {
        instance.setHazardRepository(hazardRepository);
    }
}
