/*
 * Combines the asset storage, the server storage and the progress store into one repository by
 * handing all three to ChecklistModule's singleton; the graph must supply each of them before this
 * call.
 */
package app.core;

/**
 * Each call builds a new ChecklistRepository; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class ChecklistRepositoryFactory {
    private ChecklistRepositoryFactory() {
    }

    public static ChecklistRepository provide(AssetsChecklistStorage assetsChecklistStorage,
            ServerChecklistStorage serverChecklistStorage, QuizProgressStore progressStorage) {
        return ChecklistModule.INSTANCE.createChecklistRepository(assetsChecklistStorage, serverChecklistStorage, progressStorage);
    }
}
