package app.core;

import org.fenromex.pdd.ui.activities.browser.BrowserActivity;

/**
 * Injection of BrowserActivity; the component implements injectBrowser(). BrowserActivity stands nowhere in
 * the tree yet, so the members the graph sets on it are not written here.
 */
public interface BrowserActivityInjector {
    void injectBrowser(BrowserActivity instance);
}
