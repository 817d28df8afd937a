package org.fenromex.pdd.ui.activities;

import android.os.Bundle;

import app.core.Analytics;

/**
 * Base of the old XML screens that report themselves to analytics: {@link #onPrepare} runs before
 * the activity is created, {@link #onSetupAnalytics} right after (the toolbar and Up arrow come from
 * {@link CustomActionBarActivity}), and by default records the screen
 * under its class name. Screens that log their own event override it with nothing.
 */
public abstract class AnalyticsActivity extends CustomActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onPrepare();
        super.onCreate(savedInstanceState);
        onSetupAnalytics();
    }

    /** Runs before {@code super.onCreate}, e.g. to pick a theme; does nothing by default. */
    public void onPrepare() {
    }

    /** Records this screen for analytics; called once from {@link #onCreate}. */
    public void onSetupAnalytics() {
        Analytics.INSTANCE.trackScreen(getClass().getSimpleName());
    }

    /** The share-with-friends screen was opened. */
    public static void logShareFriendsOpened() {
        Analytics.INSTANCE.logEvent("Share friends opened", null);
    }

    /** The share button of the share-with-friends screen was clicked. */
    public static void logShareFriendsClicked() {
        Analytics.INSTANCE.logEvent("Share friends clicked", null);
    }
}
