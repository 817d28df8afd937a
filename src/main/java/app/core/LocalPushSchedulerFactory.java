/*
 * Graph provider that constructs a LocalPushScheduler from the given context on every call.
 */
package app.core;

import android.content.Context;
import com.exam.data.services.push.LocalPushScheduler;

/**
 * Each call builds a new LocalPushScheduler; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class LocalPushSchedulerFactory {
    private LocalPushSchedulerFactory() {
    }

    public static LocalPushScheduler provide(Context context) {
        return new LocalPushScheduler(context);
    }
}
