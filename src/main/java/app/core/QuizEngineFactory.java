/*
 * Static-only factory: wraps the given server storage in a new RayStoreEmailRepository and returns
 * it as EmailVerificationService, so callers see only that type.
 */
package app.core;

import com.exam.data.billing.data.storage.raystore.RayStoreServerStorage;

/**
 * The DI graph's provider of the web store's e-mail service ({@link EmailVerificationService}):
 * the paywall's purchase by e-mail and the restore by e-mail code both go through it.
 */
public final class QuizEngineFactory {
    private QuizEngineFactory() {
    }

    public static EmailVerificationService provide(RayStoreServerStorage storage) {
        return new RayStoreEmailRepository(storage);
    }
}
