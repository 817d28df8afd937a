/*
 * A static factory that cannot be instantiated. provide forwards the context and the questions
 * provider to LearningPlanDataStore.INSTANCE.createDataStore and returns its DataStore unchanged.
 */
package app.core;

import android.content.Context;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/**
 * Each call builds a new DataStore; scoping, where the graph wants it, comes from the provider that
 * wraps this call.
 */
public final class LearningPlanDataStoreFactory {
    private LearningPlanDataStoreFactory() {
    }

    public static DataStore<Preferences> provide(Context context, QuestionsProvider questionsProvider) {
        return LearningPlanDataStore.INSTANCE.createDataStore(context, questionsProvider);
    }
}
