/*
 * Supplies inject() for ResetStatisticsFragment through ResultSummaryFragmentInjector on the
 * generated component.
 */
package app.core;

/**
 * Base of ResetStatisticsFragment: HiltFragment's context, inflater and view-model factory, injecting this
 * fragment through its own injector once on attach.
 */
public abstract class Hilt_ResetStatisticsFragment extends HiltFragment {
    @Override
    public void inject() {
        // Because the flag is set first, injection runs only once per instance.
        if (!this.injected) {
            this.injected = true;
            ((ResultSummaryFragmentInjector) generatedComponent()).injectResultSummary((ResetStatisticsFragment) Casts.cast(this));
        }
    }
}
