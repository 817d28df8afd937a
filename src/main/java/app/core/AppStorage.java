package app.core;

import android.app.Application;

public abstract class AppStorage implements DependencyFactory {
    public static AppInfo getAppInfo(Application application) {
        return (AppInfo) ProvidesChecks.checkNotNull(AppInfoModule.INSTANCE.provideAppInfo(application));
    }
}
