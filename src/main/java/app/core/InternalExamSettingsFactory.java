/*
 * Supplies ExamPreferences to the graph; provide builds a fresh instance from the given context on
 * every call.
 */
package app.core;

import android.content.Context;

/**
 * Each call builds a new ExamPreferences; it keeps its data in shared preferences.
 */
public final class InternalExamSettingsFactory {
    private InternalExamSettingsFactory() {
    }

    public static ExamPreferences provide(Context context) {
        return new ExamPreferences(context);
    }
}
