/*
 * Gathers every fragment injection into one abstract component: the inherited injector interfaces,
 * the methods declared here, and the factory source for fragment view models.
 */
package app.core;

/**
 * Component of one fragment. Fragments without members of their own are injected as no-ops.
 */
public abstract class FragmentComponent implements ViewModelFactories.FragmentEntryPoint, ExamResultFragmentInjector, LearningPlanFragmentInjector,
        PreferencesFragmentInjector, QuestionFragmentInjector, RegionFragmentInjector, ResultSummaryFragmentInjector {
    public abstract ViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    public abstract void injectSupport(SupportFragment fragment);

    public abstract void injectFeedback(FeedbackFragment fragment);

    /**
     * Here the method names and parameter types differ, and the parameter type decides which
     * fragment a call injects.
     */
    public abstract void injectDailyGoal(InfoPopupFragment fragment);

    public abstract void injectCalendar(CalendarFragment fragment);

    public abstract void injectChecklist(CurrentStageQuestionFragment fragment);

    public abstract void injectInternalExam(InternalExamFragment fragment);
}
