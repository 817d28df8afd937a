/*
 * Gives CheckListActivity its LicenseManager by writing the field directly, so that field must
 * stay public while the activity sits in another package.
 */
package app.core;

import org.fenromex.pdd.ui.screens.checklist.CheckListActivity;

/**
 * Injection of CheckListActivity; the component implements injectCheckListActivity(). Each static method
 * sets one member of the activity.
 */
public interface CheckListActivityInjector {
    void injectCheckListActivity(CheckListActivity instance);

    static void injectLicenseManager(CheckListActivity instance, LicenseManager licenseManager) {
        instance.licenseManager = licenseManager;
    }
}
