/*
 * Member injection for ExamPassedQuestionFragment: the component supplies the instance, and
 * injectLearningPlanRepository hands it the PlanRepository through the fragment's setter.
 */
package app.core;

/**
 * Injection of ExamPassedQuestionFragment (the graph's ExamResultFragment: the sheet asking whether
 * the exam was passed); the component implements injectExamResult(). The static method sets its one member.
 */
public interface ExamResultFragmentInjector {
    void injectExamResult(ExamPassedQuestionFragment instance);

    /**
     * The argument is passed on as given, with no null check.
     */
    static void injectLearningPlanRepository(ExamPassedQuestionFragment instance, PlanRepository learningPlanRepository) {
        instance.setLearningPlanRepository(learningPlanRepository);
    }
}
