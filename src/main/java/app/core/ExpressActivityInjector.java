/*
 * Member injection for ExpressActivity: the component supplies the instance, and
 * injectTestLauncher hands it a TestLauncher through setTestStarter.
 */
package app.core;

import org.fenromex.pdd.ui.screens.express.ExpressActivity;

/**
 * Injection of ExpressActivity; the component implements injectExpress(). Each static method sets
 * one member of the activity.
 */
public interface ExpressActivityInjector {
    void injectExpress(ExpressActivity instance);

    static void injectTestLauncher(ExpressActivity instance, TestLauncher testStarter) {
        instance.setTestStarter(testStarter);
    }
}
