package app.core;

import org.fenromex.pdd.ui.screens.hazardperception.HazardResultActivity;

/**
 * Injection of HazardResultActivity; the component implements injectHazardResult(). HazardResultActivity stands nowhere in
 * the tree yet, so the members the graph sets on it are not written here.
 */
public interface HazardResultActivityInjector {
    void injectHazardResult(HazardResultActivity instance);
}
