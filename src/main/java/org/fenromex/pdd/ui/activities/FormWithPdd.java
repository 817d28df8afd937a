package org.fenromex.pdd.ui.activities;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.HtmlPageFragment;

/**
 * Base of the old traffic-rules screens that show bundled HTML pages: holds the page on screen,
 * lets back move inside it, and reports the screen to tracking when it comes to the front.
 */
public abstract class FormWithPdd extends AppCompatActivity {
    /** The HTML page currently shown, if any. */
    protected HtmlPageFragment pageFragment;

    /** Reports this screen to tracking; called each time the screen is resumed. */
    public abstract void trackForm();

    @Override
    protected void onResume() {
        super.onResume();
        trackForm();
    }

    /** Makes {@code toolbar} the action bar, with the up arrow when {@code withHomeAsUp}. */
    public ActionBar setupToolbar(Toolbar toolbar, boolean withHomeAsUp) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(withHomeAsUp);
        return actionBar;
    }

    /** Moves back inside the shown page; false when there is no page or it has no history left. */
    public boolean handleBackInPage() {
        return pageFragment != null && pageFragment.goBack();
    }
}
