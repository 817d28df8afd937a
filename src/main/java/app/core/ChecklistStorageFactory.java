/*
 * Delegates to ChecklistModule's createProgressStorage and passes the Context through; the
 * construction details live there.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new QuizProgressStore; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class ChecklistStorageFactory {
    private ChecklistStorageFactory() {
    }

    public static QuizProgressStore provide(Context context) {
        return ChecklistModule.INSTANCE.createProgressStorage(context);
    }
}
