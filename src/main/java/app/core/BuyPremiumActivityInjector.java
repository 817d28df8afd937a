/*
 * Passes BuyPremiumActivity its tracker, app info and A/B-test manager through its setters. Go by
 * the setter each static method calls, not by its name: injectAnalytics, for one, hands over the
 * AppInfo through setAppInfo.
 */
package app.core;

import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity;

/**
 * Injection of BuyPremiumActivity; the component implements injectBuyPremium(). Each static method sets
 * one member of the activity.
 */
public interface BuyPremiumActivityInjector {
    void injectBuyPremium(BuyPremiumActivity instance);

    static void injectEventTracker(BuyPremiumActivity instance, SelnodexRepository tracker) {
        instance.setTracker(tracker);
    }

    static void injectAnalytics(BuyPremiumActivity instance, AppInfo appInfo) {
        instance.setAppInfo(appInfo);
    }

    static void injectBillingManager(BuyPremiumActivity instance, AbTestManager premiumManager) {
        instance.setPremiumManager(premiumManager);
    }
}
