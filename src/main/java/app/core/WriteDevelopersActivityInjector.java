package app.core;

import org.fenromex.pdd.ui.fragments.WriteDevelopersActivity;

/**
 * Injection of WriteDevelopersActivity; the component implements injectWriteDevelopersActivity().
 */
public interface WriteDevelopersActivityInjector {
    void injectWriteDevelopersActivity(WriteDevelopersActivity instance);
}
