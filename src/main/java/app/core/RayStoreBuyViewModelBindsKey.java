/*
 * Holds only the fully qualified class name as a string, used as the map key.
 */
package app.core;

/**
 * Map key of the web-store buy screen's view model (RayStoreBuyActivity).
 */
public final class RayStoreBuyViewModelBindsKey {
    private RayStoreBuyViewModelBindsKey() {
    }

    public static final String KEY = "org.fenromex.pdd.ui.screens.raystore.screens.buy.RayStoreBuyViewModel";
}
