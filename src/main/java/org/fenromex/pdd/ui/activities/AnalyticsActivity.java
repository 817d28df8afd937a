package org.fenromex.pdd.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.Analytics;

/**
 * Base of the old XML screens that report themselves to analytics: {@link #onPrepare} runs before
 * the activity is created, {@link #onSetupAnalytics} right after, and by default records the screen
 * under its class name. Screens that log their own event override it with nothing.
 */
public abstract class AnalyticsActivity extends AppCompatActivity {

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

    /** Makes {@code toolbar} the action bar, with the up arrow when {@code withHomeAsUp}. */
    public ActionBar setupToolbar(Toolbar toolbar, boolean withHomeAsUp) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(withHomeAsUp);
        return actionBar;
    }

    /** The up arrow closes the screen. */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
