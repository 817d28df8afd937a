/*
 * Declares the injection entry point that the activity component implements for AboutAppActivity.
 */
package app.core;

import org.fenromex.pdd.ui.screens.aboutapp.AboutAppActivity;

/**
 * Injection of AboutAppActivity; the component implements injectAboutApp().
 */
public interface AboutAppActivityInjector {
    void injectAboutApp(AboutAppActivity instance);
}
