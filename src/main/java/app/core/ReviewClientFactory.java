/*
 * provide builds a new ResultsEventTracker from the given Context on every call; the class has no
 * instances.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new ResultsEventTracker; it keeps its counts in shared preferences.
 */
public final class ReviewClientFactory {
    private ReviewClientFactory() {
    }

    public static ResultsEventTracker provide(Context context) {
        return new ResultsEventTracker(context);
    }
}
