/*
 * Single-method injection hook: the caller passes the activity whose members the component fills.
 */
package app.core;

import org.fenromex.pdd.ui.screens.settings.SettingsActivity;

/**
 * Injection of SettingsActivity; the component implements injectSettings().
 */
public interface SettingsActivityInjector {
    void injectSettings(SettingsActivity instance);
}
