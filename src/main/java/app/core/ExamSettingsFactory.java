/*
 * Static factory that delegates to StorageProvider's provideQuestionRepository with the same
 * application and database helper and returns its QuestionsProvider.
 */
package app.core;

import android.app.Application;

/**
 * The flavour's question provider over the database helper, as StorageProvider builds it.
 */
public final class ExamSettingsFactory {
    private ExamSettingsFactory() {
    }

    public static QuestionsProvider provide(Application application, DatabaseHelper databaseHelper) {
        return StorageProvider.INSTANCE.provideQuestionRepository(application, databaseHelper);
    }
}
