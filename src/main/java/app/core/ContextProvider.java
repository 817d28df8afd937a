/*
 * Gives the graph the module's context, passed through checkNotNull first.
 */
package app.core;

import android.content.Context;

public final class ContextProvider {
    private ContextProvider() {
    }

    public static Context provide(ContextModule module) {
        return Preconditions.checkNotNull(module.provideContext());
    }
}
