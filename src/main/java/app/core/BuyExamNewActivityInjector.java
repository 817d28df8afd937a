/*
 * Lets the DI graph fill BuyExamNewActivity's licence, purchase-list and A/B-test members. The
 * static methods write the activity's fields directly, so those fields must stay public while the
 * activity lives in another package.
 */
package app.core;

import org.fenromex.pdd.ui.screens.buyexamnew.BuyExamNewActivity;

/**
 * Injection of BuyExamNewActivity; the component implements injectBuyExamNewActivity(). Each static method
 * sets one member of the activity.
 */
public interface BuyExamNewActivityInjector {
    void injectBuyExamNewActivity(BuyExamNewActivity instance);

    static void injectLicenseManager(BuyExamNewActivity instance, LicenseManager licenseManager) {
        instance.licenseManager = licenseManager;
    }

    static void injectAvailablePurchasesManager(BuyExamNewActivity instance, AvailablePurchasesManager availablePurchasesManager) {
        instance.availablePurchasesManager = availablePurchasesManager;
    }

    static void injectAbTestManager(BuyExamNewActivity instance, AbTestManager abTestManager) {
        instance.abTestManager = abTestManager;
    }
}
