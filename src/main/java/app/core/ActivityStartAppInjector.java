/*
 * Declares injection for the start activity, plus a static helper that hands an AbTestManager to
 * the activity's setPreferences.
 */
package app.core;

import org.fenromex.pdd.ui.activities.ActivityStartApp;

/**
 * Injection of ActivityStartApp; the component implements injectStartApp(). Each static method sets
 * one member of the activity.
 */
public interface ActivityStartAppInjector {
    void injectStartApp(ActivityStartApp instance);

    static void injectBillingManager(ActivityStartApp instance, AbTestManager preferences) {
        instance.setPreferences(preferences);
    }
}
