package org.fenromex.pdd.ui.activities;

import app.core.HtmlPageFragment;

/**
 * Base of the old traffic-rules screens that show bundled HTML pages: holds the page on screen,
 * lets back move inside it, and reports the screen to tracking when it comes to the front.
 */
public abstract class FormWithPdd extends CustomActionBarActivity {
    /** The HTML page currently shown, if any. */
    protected HtmlPageFragment pageFragment;

    /** Reports this screen to tracking; called each time the screen is resumed. */
    public abstract void trackForm();

    @Override
    protected void onResume() {
        super.onResume();
        trackForm();
    }

    /** Moves back inside the shown page; false when there is no page or it has no history left. */
    public boolean handleBackInPage() {
        return pageFragment != null && pageFragment.goBack();
    }
}
