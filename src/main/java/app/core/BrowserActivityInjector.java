/*
 * Declares BrowserActivity's injection. The one static helper passes the RemoteConfig to the
 * activity's setRemoteConfig rather than writing a field, so the setter's body runs.
 */
package app.core;

import com.exam.data.remote_config.RemoteConfig;
import org.fenromex.pdd.ui.activities.browser.BrowserActivity;

/**
 * Injection of BrowserActivity; the component implements injectBrowser(). Each static method sets
 * one member of the activity.
 */
public interface BrowserActivityInjector {
    void injectBrowser(BrowserActivity instance);

    static void injectRemoteConfig(BrowserActivity instance, RemoteConfig remoteConfig) {
        instance.setRemoteConfig(remoteConfig);
    }
}
