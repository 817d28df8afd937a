/*
 * Declares injection for one activity, plus a static helper that passes a statistics repository to
 * its setter.
 */
package app.core;

import org.fenromex.pdd.ui.activities.ActivityDpsTest;

/**
 * Injection of the old patrol-stop test (ActivityDpsTest); the component implements
 * injectActivityDpsTest(). The static method sets its statistics store.
 */
public interface ActivityDpsTestInjector {
    void injectActivityDpsTest(ActivityDpsTest instance);

    static void injectStatistics(ActivityDpsTest instance, StatisticsRepository statistics) {
        instance.setStatistics(statistics);
    }
}
