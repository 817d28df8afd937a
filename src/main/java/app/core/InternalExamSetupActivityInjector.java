/*
 * injectInternalExamSetup is left for the component to implement, while injectTestLauncher passes
 * a TestLauncher to the activity's setTestStarter setter.
 */
package app.core;

import org.fenromex.pdd.ui.screens.internalexam.InternalExamSetupActivity;

/**
 * Injection of InternalExamSetupActivity; the component implements injectInternalExamSetup(). Each static method sets
 * one member of the activity.
 */
public interface InternalExamSetupActivityInjector {
    void injectInternalExamSetup(InternalExamSetupActivity instance);

    static void injectTestLauncher(InternalExamSetupActivity instance, TestLauncher testStarter) {
        instance.setTestStarter(testStarter);
    }
}
