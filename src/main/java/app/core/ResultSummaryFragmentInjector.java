package app.core;

/**
 * Injection of ResultSummaryFragment; the component implements injectResultSummary(). ResultSummaryFragment stands nowhere in
 * the tree yet, so the members the graph sets on it are not written here.
 */
public interface ResultSummaryFragmentInjector {
    void injectResultSummary(ResultSummaryFragment instance);
}
