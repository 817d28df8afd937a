/*
 * provide calls ScreenFactory.create with the context and returns the RoadSignTicketPrefs it gives
 * back; the class has no instances.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new RoadSignTicketPrefs; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class ScreenNavigatorFactory {
    private ScreenNavigatorFactory() {
    }

    public static RoadSignTicketPrefs provide(ScreenFactory screenFactory, Context context) {
        return screenFactory.create(context);
    }
}
