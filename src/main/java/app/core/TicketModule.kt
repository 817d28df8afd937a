/*
 * Builds ticket dependencies by hand: preference-backed ticket storage from a DataStore, and the
 * repository from a questions provider plus that storage.
 */
package app.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

object TicketModule {

    fun createTicketsStorage(dataStore: DataStore<Preferences>): TicketPreferences =
        TicketPreferences(dataStore)

    fun createTicketsRepository(
        questionsProvider: QuestionsProvider,
        ticketsDataStorage: TicketPreferences
    ): TicketsRepository = TicketsRepositoryImpl(questionsProvider, ticketsDataStorage)
}
