/*
 * provide() passes the context straight to the SelnodexRepository constructor and keeps nothing.
 */
package app.core;

import android.content.Context;

/**
 * The app's event tracker is SelnodexRepository, which needs only a context; scoping comes from
 * the provider that wraps this call.
 */
public final class EventTrackerFactory {
    private EventTrackerFactory() {
    }

    public static SelnodexRepository provide(Context context) {
        return new SelnodexRepository(context);
    }
}
