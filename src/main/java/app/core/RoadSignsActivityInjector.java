/*
 * Sets up member injection of RoadSignsActivity. The component implements injectRoadSigns, and
 * injectTestLauncher passes the TestLauncher to the activity's setTestStarter.
 */
package app.core;

import org.fenromex.pdd.ui.screens.roadsigns.RoadSignsActivity;

/**
 * Injection of RoadSignsActivity; the component implements injectRoadSigns(). Each static method sets
 * one member of the activity.
 */
public interface RoadSignsActivityInjector {
    void injectRoadSigns(RoadSignsActivity instance);

    static void injectTestLauncher(RoadSignsActivity instance, TestLauncher testStarter) {
        instance.setTestStarter(testStarter);
    }
}
