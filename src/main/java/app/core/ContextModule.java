/*
 * Holds the context it is built with and hands it out unchanged. provideApplication walks that
 * context's wrapper chain down to the Application.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Supplies the app's context to the DI graph: the context as given and the Application behind it.
 */
public final class ContextModule {
    private final Context applicationContext;

    public ContextModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Context provideContext() {
        return applicationContext;
    }

    /**
     * Unwraps context wrappers until the Application is found.
     */
    public Application provideApplication() {
        Context context = applicationContext;
        while (context instanceof ContextWrapper) {
            // Checked before unwrapping, because an Application is itself a ContextWrapper and
            // would otherwise be stepped past.
            if (context instanceof Application) {
                return (Application) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Reached when a non-wrapper base context ends the chain with no Application on it.
        throw new IllegalStateException("Could not find an Application in the given context: " + applicationContext);
    }
}
