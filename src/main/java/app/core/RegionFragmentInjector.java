/*
 * Lets the dependency graph fill QuestionProblemFragment's questions provider.
 */
package app.core;

/**
 * Injection of QuestionProblemFragment (the graph's RegionFragment: its one member is the questions
 * provider); the component implements injectRegion(). The static method sets that member.
 */
public interface RegionFragmentInjector {
    void injectRegion(QuestionProblemFragment instance);

    /**
     * Assigns the given provider to the fragment; it returns nothing and checks neither argument.
     */
    static void injectExamSettings(QuestionProblemFragment instance, QuestionsProvider questionsProvider) {
        instance.setQuestionsProvider(questionsProvider);
    }
}
