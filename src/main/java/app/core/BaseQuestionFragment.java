/*
 * Supplies inject() for the question page: the generated component is cast to
 * QuestionFragmentInjector and handed this fragment as a QuestionFragment.
 */
package app.core;

/**
 * Base of QuestionFragment (the test screen's question page): HiltFragment's context, inflater and view-model factory, injecting this
 * fragment through its own injector once on attach.
 */
public abstract class BaseQuestionFragment extends HiltFragment {
    @Override
    public void inject() {
        // The injected flag turns repeat calls into no-ops.
        if (!this.injected) {
            this.injected = true;
            ((QuestionFragmentInjector) generatedComponent()).injectQuestion((QuestionFragment) Casts.cast(this));
        }
    }
}
