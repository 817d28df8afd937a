/*
 * Two-step builder: activity() returns the same builder for chaining, then build() returns the
 * finished component.
 */
package app.core;

import android.app.Activity;

/**
 * Builds the component of one activity; the activity must be set first. build() is typed Object
 * so the activity bases need not know every activity the component injects: callers cast the
 * result to the injector interface of their activity.
 */
public interface ActivityBuilder {
    ActivityBuilder activity(Activity activity);

    Object build();
}
