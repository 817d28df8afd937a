/*
 * Lets the component fill OnboardingActivity. injectOnboarding is its entry point for a whole
 * activity, and each static helper forwards one dependency to one setter with no checks of its
 * own.
 */
package app.core;

import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity;

/**
 * Injection of OnboardingActivity; the component implements injectOnboarding(). Each static method sets
 * one member of the activity.
 */
public interface OnboardingActivityInjector {
    void injectOnboarding(OnboardingActivity instance);

    static void injectTestLauncher(OnboardingActivity instance, TestLauncher testLauncher) {
        // These helpers use setters, not fields, so each injected property of OnboardingActivity
        // must keep a public setter for these calls to compile.
        instance.setTestLauncher(testLauncher);
    }

    static void injectOnboardingConfig(OnboardingActivity instance, DeepLinkHandler appsFlyerDeeplinkListener) {
        instance.setAppsFlyerDeeplinkListener(appsFlyerDeeplinkListener);
    }

    static void injectAppNavigator(OnboardingActivity instance, StudyDashboardSync attributesSender) {
        instance.setAttributesSender(attributesSender);
    }

    static void injectAnalytics(OnboardingActivity instance, AppInfo appInfo) {
        instance.setAppInfo(appInfo);
    }

    static void injectAppPreferences(OnboardingActivity instance, UserIdentity userId) {
        instance.setUserId(userId);
    }

    static void injectBillingManager(OnboardingActivity instance, AbTestManager abTestManager) {
        instance.setAbTestManager(abTestManager);
    }

    static void injectEventTracker(OnboardingActivity instance, SelnodexRepository selnodexRepository) {
        instance.setSelnodexRepository(selnodexRepository);
    }
}
