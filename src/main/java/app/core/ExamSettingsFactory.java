package app.core;

import android.app.Application;

/**
 * The questions come from the database helper; the application is not needed to build them.
 */
public final class ExamSettingsFactory {
    private ExamSettingsFactory() {
    }

    public static QuestionsProvider provide(Application application, DatabaseHelper databaseHelper) {
        return new QuestionRepository(databaseHelper);
    }
}
