/*
 * The component fills an activity through injectRayStoreBuyActivity. injectLicenseManager writes
 * the activity's licenseManager field directly, so that field must stay accessible to this
 * interface's code.
 */
package app.core;

import org.fenromex.pdd.ui.screens.raystore.screens.buy.RayStoreBuyActivity;

/**
 * Injection of RayStoreBuyActivity; the component implements injectRayStoreBuyActivity(). Each static method
 * sets one member of the activity.
 */
public interface RayStoreBuyActivityInjector {
    void injectRayStoreBuyActivity(RayStoreBuyActivity instance);

    static void injectLicenseManager(RayStoreBuyActivity instance, LicenseManager licenseManager) {
        instance.licenseManager = licenseManager;
    }
}
