/*
 * Passes both inputs to TicketModule.INSTANCE.createTicketsRepository and returns its result; its
 * TicketPreferences parameter has the type that ExamDateStorageFactory produces.
 */
package app.core;

/**
 * Each call builds a new TicketsRepository; scoping, where the graph wants it, comes from the
 * provider that wraps this call.
 */
public final class ExamDateRepositoryFactory {
    private ExamDateRepositoryFactory() {
    }

    public static TicketsRepository provide(QuestionsProvider questionsProvider,
            TicketPreferences ticketsDataStorage) {
        return TicketModule.INSTANCE.createTicketsRepository(questionsProvider, ticketsDataStorage);
    }
}
