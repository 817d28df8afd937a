/*
 * Field injection for BuyExamActivity. Each static helper writes one dependency straight into the
 * activity's field, with no null check, and a second call replaces the first. The fields hold
 * nothing until injection has run.
 */
package app.core;

import org.fenromex.pdd.ui.screens.buyexam.BuyExamActivity;

/**
 * Injection of BuyExamActivity; the component implements injectBuyExamActivity(). Each static method
 * sets one member of the activity.
 */
public interface BuyExamActivityInjector {
    void injectBuyExamActivity(BuyExamActivity instance);

    static void injectAbTestManager(BuyExamActivity instance, AbTestManager abTestManager) {
        instance.abTestManager = abTestManager;
    }

    static void injectAvailablePurchasesManager(BuyExamActivity instance, AvailablePurchasesManager availablePurchasesManager) {
        instance.availablePurchasesManager = availablePurchasesManager;
    }

    static void injectLeaderboardsRepo(BuyExamActivity instance, LeaderboardRepository leaderboardsRepo) {
        instance.leaderboardsRepo = leaderboardsRepo;
    }

    static void injectLicenseManager(BuyExamActivity instance, LicenseManager licenseManager) {
        instance.licenseManager = licenseManager;
    }

    /**
     * The SettingsStore goes into the field named appSettings.
     */
    static void injectAppSettings(BuyExamActivity instance, SettingsStore appSettings) {
        instance.appSettings = appSettings;
    }
}
