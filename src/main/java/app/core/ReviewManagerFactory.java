/*
 * provide returns a new StreakRepository, typed as DayPassedTracker, built from the application,
 * the coroutine scope and the app info; the factory itself has no instances.
 */
package app.core;

import android.app.Application;
import kotlinx.coroutines.CoroutineScope;

/**
 * Each call builds a new DayPassedTracker; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static DayPassedTracker provide(Application application, CoroutineScope scope, AppInfo appInfo) {
        return new StreakRepository(application, scope, appInfo);
    }
}
