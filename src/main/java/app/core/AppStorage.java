/*
 * Supplies AppInfo built from the Application by RateUsProvider, passed through
 * Checks.requireValue before the cast.
 */
package app.core;

import android.app.Application;

public abstract class AppStorage implements Provider {
    public static AppInfo getAppInfo(Application application) {
        return (AppInfo) Checks.requireValue(RateUsProvider.INSTANCE.createAppInfo(application));
    }
}
