/*
 * Supplies inject() for ExamPassedQuestionFragment by casting the generated component to
 * ExamResultFragmentInjector.
 */
package app.core;

/**
 * Base of ExamPassedQuestionFragment (the graph's ExamResultFragment): HiltFragment's context, inflater and view-model factory, injecting this
 * fragment through its own injector once on attach.
 */
public abstract class Hilt_ExamPassedQuestionFragment extends HiltFragment {
    @Override
    public void inject() {
        // The flag is set before injecting, so any later call does nothing.
        if (!this.injected) {
            this.injected = true;
            ((ExamResultFragmentInjector) generatedComponent()).injectExamResult((ExamPassedQuestionFragment) Casts.cast(this));
        }
    }
}
