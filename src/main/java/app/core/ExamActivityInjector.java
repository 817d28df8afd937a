/*
 * The activity instance itself is passed in and filled, and nothing is returned.
 */
package app.core;

import org.fenromex.pdd.ui.activities.base.ExamActivity;

/**
 * Injection of ExamActivity; the component implements injectExam().
 */
public interface ExamActivityInjector {
    void injectExam(ExamActivity instance);
}
