/*
 * Delegates to ChecklistModule's singleton INSTANCE, which holds all the construction details; the
 * Context is passed through unchanged.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new AssetsChecklistStorage; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class ChecklistLoaderFactory {
    private ChecklistLoaderFactory() {
    }

    public static AssetsChecklistStorage provide(Context context) {
        return ChecklistModule.INSTANCE.createAssetsChecklistStorage(context);
    }
}
