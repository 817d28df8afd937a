/*
 * Forwards its five graph dependencies unchanged to AdsManager, with the tracker last in both
 * signatures, so adding a dependency means editing both lists.
 */
package app.core;

import android.app.Application;

import com.exam.data.remote_config.RemoteConfig;

import kotlinx.coroutines.CoroutineScope;

/**
 * Each call builds a new AdsManager; the graph passes the scope before the app info, the constructor takes it after.
 */
public final class RateAppManagerFactory {
    private RateAppManagerFactory() {
    }

    public static AdsManager provide(Application app, RemoteConfig remoteConfig, CoroutineScope scope, AppInfo appInfo, ResultsEventTracker tracker) {
        return new AdsManager(app, remoteConfig, appInfo, scope, tracker);
    }
}
