/*
 * Injects QuestionProblemFragment's members at most once per instance, by casting the component to
 * RegionFragmentInjector and calling injectRegion.
 */
package app.core;

/**
 * Base of QuestionProblemFragment (the graph's RegionFragment): HiltFragment's context, inflater and view-model factory, injecting this
 * fragment through its own injector once on attach.
 */
public abstract class Fragment2 extends HiltFragment {
    @Override
    public void inject() {
        // The flag is set before injecting, so a repeated inject() call returns at once.
        if (!this.injected) {
            this.injected = true;
            ((RegionFragmentInjector) generatedComponent()).injectRegion((QuestionProblemFragment) Casts.cast(this));
        }
    }
}
