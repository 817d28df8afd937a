/*
 * Factory functions that wire the plan storage and repository by hand. createStorage wraps a
 * preferences DataStore. createRepository takes that store together with statistics, questions,
 * the current date-time source and the push scheduler, and builds a ProgressRepository typed as
 * PlanRepository.
 */
package app.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.exam.data.services.push.LocalPushScheduler

object DependencyModule {
    fun createStorage(
        dataStore: DataStore<Preferences>
    ): PlanPreferencesStore {
        return PlanPreferencesStore(
            dataStore = dataStore,
        )
    }

    fun createRepository(
        storage: PlanPreferencesStore,
        statistics: StatisticsRepository,
        questionsProvider: QuestionsProvider,
        currentDateTime: CurrentDateTime,
        localPushScheduler: LocalPushScheduler,
    ): PlanRepository {
        return ProgressRepository(
            storage = storage,
            statistics = statistics,
            questionsProvider = questionsProvider,
            currentDateTime = currentDateTime,
            localPushScheduler = localPushScheduler,
        )
    }
}
