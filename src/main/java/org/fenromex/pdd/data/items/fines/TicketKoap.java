package org.fenromex.pdd.data.items.fines;

/**
 * One ticket of the other/FineHints asset: its zero-based number and the questions of it that
 * name a KoAP article.
 */
public class TicketKoap {
    private int ticket;
    private QuestionKoAP[] questions;

    public int getTicket() {
        return ticket;
    }

    public QuestionKoAP[] getQuestions() {
        return questions;
    }
}
