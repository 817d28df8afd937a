/*
 * Graph provider of the plan's preference store. provide() passes the given Preferences DataStore
 * to DependencyModule's createStorage and returns the PlanPreferencesStore it builds.
 */
package app.core;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/**
 * Each call builds a new PlanPreferencesStore; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class LearningPlanStorageFactory {
    private LearningPlanStorageFactory() {
    }

    public static PlanPreferencesStore provide(DataStore<Preferences> dataStore) {
        return DependencyModule.INSTANCE.createStorage(dataStore);
    }
}
