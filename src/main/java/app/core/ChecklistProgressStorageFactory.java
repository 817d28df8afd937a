/*
 * Builds a ServerChecklistStorage from a Context through ChecklistModule's singleton INSTANCE,
 * which holds the construction details.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new ServerChecklistStorage; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class ChecklistProgressStorageFactory {
    private ChecklistProgressStorageFactory() {
    }

    public static ServerChecklistStorage provide(Context context) {
        return ChecklistModule.INSTANCE.createServerChecklistStorage(context);
    }
}
