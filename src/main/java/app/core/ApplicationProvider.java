/*
 * provide passes the module's Application through Preconditions.checkNotNull, so a null from
 * provideApplication fails here rather than later.
 */
package app.core;

import android.app.Application;

public final class ApplicationProvider {
    private ApplicationProvider() {
    }

    public static Application provide(ContextModule module) {
        return Preconditions.checkNotNull(module.provideApplication());
    }
}
