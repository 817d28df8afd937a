package app.core;

/**
 * Injection of ExamResultFragment; the component implements injectExamResult(). ExamResultFragment stands nowhere in
 * the tree yet, so the members the graph sets on it are not written here.
 */
public interface ExamResultFragmentInjector {
    void injectExamResult(ExamResultFragment instance);
}
