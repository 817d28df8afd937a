/*
 * Static setters each write one dependency straight into a TrialActivity field; since each writes
 * a separate field, calling them in any order gives the same result.
 */
package app.core;

import android.content.SharedPreferences;

import org.fenromex.pdd.ui.screens.trial.TrialActivity;

/**
 * Injection of TrialActivity; the component implements injectTrialActivity(). Each static method
 * sets one member of the activity.
 */
public interface TrialActivityInjector {
    void injectTrialActivity(TrialActivity instance);

    static void injectPrefsHelper(TrialActivity instance, SharedPreferences prefsHelper) {
        // Direct field writes need the activity's fields to be visible from this package.
        instance.prefsHelper = prefsHelper;
    }

    static void injectLicenseManager(TrialActivity instance, LicenseManager licenseManager) {
        instance.licenseManager = licenseManager;
    }

    static void injectAvailablePurchasesManager(TrialActivity instance, AvailablePurchasesManager availablePurchasesManager) {
        instance.availablePurchasesManager = availablePurchasesManager;
    }

    static void injectAbTestManager(TrialActivity instance, AbTestManager abTestManager) {
        instance.abTestManager = abTestManager;
    }
}
