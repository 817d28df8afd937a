package app.core;

/**
 * Injection of LearningPlanFragment; the component implements injectLearningPlan(). LearningPlanFragment stands nowhere in
 * the tree yet, so the members the graph sets on it are not written here.
 */
public interface LearningPlanFragmentInjector {
    void injectLearningPlan(LearningPlanFragment instance);
}
