/*
 * provide passes the Application straight to the AbTestManager constructor; nothing else is
 * configured.
 */
package app.core;

import android.app.Application;

/**
 * Each call builds a new AbTestManager; scoping, where the graph wants it, comes from the provider
 * that wraps this call.
 */
public final class BillingManagerFactory {
    private BillingManagerFactory() {
    }

    public static AbTestManager provide(Application application) {
        return new AbTestManager(application);
    }
}
