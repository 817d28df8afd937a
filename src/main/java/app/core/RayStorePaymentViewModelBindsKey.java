/*
 * Holds only the view model's fully qualified class name, which serves as the map key.
 */
package app.core;

/**
 * Map key of the web-store order's view model (RayStoreBuyActivity and its payment sheet).
 */
public final class RayStorePaymentViewModelBindsKey {
    private RayStorePaymentViewModelBindsKey() {
    }

    public static final String KEY = "app.core.RayStorePaymentViewModel";
}
