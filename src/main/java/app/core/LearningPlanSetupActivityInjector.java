/*
 * Lets the graph fill LearningPlanSetupActivity. The component implements the abstract method, and
 * the static helper passes its AbTestManager to the activity's setActivityDependencies setter.
 */
package app.core;

import org.fenromex.pdd.ui.screens.learningplan.LearningPlanSetupActivity;

/**
 * Injection of LearningPlanSetupActivity; the component implements injectLearningPlanSetup(). Each static method sets
 * one member of the activity.
 */
public interface LearningPlanSetupActivityInjector {
    void injectLearningPlanSetup(LearningPlanSetupActivity instance);

    static void injectBillingManager(LearningPlanSetupActivity instance, AbTestManager activityDependencies) {
        instance.setActivityDependencies(activityDependencies);
    }
}
